/**
 * A model part: its points and polygons, its position in view space and its summed turn.
 */
public class obj3d {
	point3d point[];
	polygon poly[];
	int numPoints = 0, numPolys = 0;
	int xDeg = 0, yDeg = 0, zDeg = 0;
	// position in view space
	private int x, y, z;

	/**
	 * maxPoints and maxPolys fix the array sizes, so adding more than that throws
	 * ArrayIndexOutOfBoundsException.
	 */
	obj3d(int x, int y, int z, int maxPoints, int maxPolys) {
		this.x = x;
		this.y = y;
		this.z = z;
		point = new point3d[maxPoints];
		poly = new polygon[maxPolys];
	}

	void addLocalPoint(int x, int y, int z) {
		point[numPoints++] = new point3d(x, y, z);
	}

	void addLocalPoly(int a, int b, int c, int red, int green, int blue) {
		// a, b and c index points already added, and the polygon shares those point objects. Their
		// order sets the winding and so which way the normal faces.
		poly[numPolys++] = new polygon(point[a], point[b], point[c], red, green, blue);
	}

	/**
	 * Each polygon's normal from its winding, (p2-p1)x(p3-p1), and each point's normal as the
	 * sum of the normals of the polygons that use it, all of length 256.
	 */
	void setGNormals() {
		// Every point normal is zeroed first because the loop below sums into it, so calling this
		// again does not double the normals.
		for (int k = 0; k < numPoints; k++)
			point[k].normal = new point3d(0, 0, 0);
		for (int i = 0; i < numPolys; i++) {
			polygon p = poly[i];
			// The differences are longs so that the cross products below cannot overflow an int.
			long ax = p.p2.localX - p.p1.localX, ay = p.p2.localY - p.p1.localY, az = p.p2.localZ - p.p1.localZ;
			long bx = p.p3.localX - p.p1.localX, by = p.p3.localY - p.p1.localY, bz = p.p3.localZ - p.p1.localZ;
			p.normal = unit(ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx);
			add(p.p1.normal, p.normal);
			add(p.p2.normal, p.normal);
			add(p.p3.normal, p.normal);
		}
		// A point that no polygon uses keeps a zero sum, and unit gives it a zero normal.
		for (int k = 0; k < numPoints; k++)
			point[k].normal = unit(point[k].normal.srcX, point[k].normal.srcY, point[k].normal.srcZ);
	}

	private void add(point3d sum, point3d n) {
		sum.srcX += n.srcX;
		sum.srcY += n.srcY;
		sum.srcZ += n.srcZ;
	}

	// a normal of length 256 along (a,b,c), or a zero one
	private point3d unit(double a, double b, double c) {
		double l = Math.sqrt(a * a + b * b + c * c);
		if (l == 0)
			return new point3d(0, 0, 0);
		return new point3d((int) Math.round(a * 256 / l), (int) Math.round(b * 256 / l), (int) Math.round(c * 256 / l));
	}

	/**
	 * Adds to the object's turn, then turns every point (moved to the position and projected)
	 * and every normal by it. localRotate(0,0,0) recomputes.
	 */
	void localRotate(int ax, int ay, int az, SinCos sc) {
		xDeg += ax;
		yDeg += ay;
		zDeg += az;
		for (int i = 0; i < numPoints; i++) {
			// place always starts from local with the summed angles, so the turn is a total, not a
			// step.
			point[i].place(xDeg, yDeg, zDeg, x, y, z, sc);
			point[i].project();
			// Points have a normal only after setGNormals; until then it is null.
			if (point[i].normal != null)
				point[i].normal.place(xDeg, yDeg, zDeg, 0, 0, 0, sc);
		}
		// Polygon normals always exist, so they need no null check. Before setGNormals they are
		// zero.
		for (int i = 0; i < numPolys; i++)
			poly[i].normal.place(xDeg, yDeg, zDeg, 0, 0, 0, sc);
	}

	/**
	 * Moves the position and re-projects every point at once, without a new turn.
	 */
	void translate(int dx, int dy, int dz) {
		x += dx;
		y += dy;
		z += dz;
		for (int i = 0; i < numPoints; i++) {
			// roto is shifted in place instead of placed again. Since the turn and local are
			// unchanged, this gives what place would give at the new position.
			point[i].rotoX += dx;
			point[i].rotoY += dy;
			point[i].rotoZ += dz;
			point[i].project();
		}
	}

	void AroundpRotate(int ax, int ay, int az, point3d p, SinCos sc) {
		for (int i = 0; i < numPoints; i++)
			point[i].AroundpRotate(ax, ay, az, p, sc);
		for (int i = 0; i < numPolys; i++)
			poly[i].normal.localFrom(poly[i].p1, sc);
	}

	void CamRotate(int ax, int ay, int az, point3d p, SinCos sc) {
		for (int i = 0; i < numPoints; i++)
			point[i].CamRotate(ax, ay, az, p, sc);
		for (int i = 0; i < numPolys; i++)
			poly[i].normal.camFrom(poly[i].p1, sc);
	}

	// zeroes every point's second set of angles
	void ResetTurn2() {
		for (int i = 0; i < numPoints; i++)
			point[i].xDeg2 = point[i].yDeg2 = point[i].zDeg2 = 0;
	}
}
