/**
 * A point of a model, a normal, a pivot or a light.
 * src is the point as it was added and never changes. CamRotate turns src about a pivot into
 * cam; AroundpRotate turns cam about a pivot by a second set of summed angles into local, the
 * point in its object's space. The object's localRotate turns local into roto, moves it to the
 * object's position, and projects it to x2d, y2d and z3d.
 */
public class point3d {
	// focal length and picture centre of the projection
	static final int FOCAL = 512, CX = 120, CY = 100;

	int localX, localY, localZ;
	int srcX, srcY, srcZ;
	int rotoX, rotoY, rotoZ;
	int x2d, y2d, z3d;
	int tx, ty;
	int xDeg3, yDeg3, zDeg3;
	// the angles AroundpRotate has summed, and the CamRotate result it starts from
	int xDeg2, yDeg2, zDeg2;
	int camX, camY, camZ;
	private int ox, oy, oz;
	double length;
	point3d normal;

	point3d(int x, int y, int z) {
		// All the coordinate sets start as the given point, so the point can be placed or
		// projected before any turn.
		srcX = camX = localX = rotoX = x;
		srcY = camY = localY = rotoY = y;
		srcZ = camZ = localZ = rotoZ = z;
	}

	void setTexCord(int u, int v) {
		tx = u;
		ty = v;
	}

	void calcLength() {
		// The squares are taken as doubles because int squares of large coordinates overflow.
		length = Math.sqrt((double) rotoX * rotoX + (double) rotoY * rotoY + (double) rotoZ * rotoZ);
	}

	/**
	 * Turns (x,y,z) by ax about x, then ay about y, then az about z, into ox, oy, oz.
	 */
	void turn(int x, int y, int z, int ax, int ay, int az, SinCos sc) {
		double s = sc.sin(ax), c = sc.cos(ax);
		double y1 = y * c - z * s, z1 = y * s + z * c;
		s = sc.sin(ay);
		c = sc.cos(ay);
		double x1 = x * c + z1 * s, z2 = -x * s + z1 * c;
		s = sc.sin(az);
		c = sc.cos(az);
		// The result is rounded on each call. Turns always start from src, cam or local, never
		// from their own output, so rounding does not pile up. For example, (100,-50,0) turned 90
		// about z gives (50,100,0).
		ox = (int) Math.round(x1 * c - y1 * s);
		oy = (int) Math.round(x1 * s + y1 * c);
		oz = (int) Math.round(z2);
	}

	/**
	 * Sums the angles in xDeg3..zDeg3 and sets cam and local to src turned by them about p.
	 * The normal turns by the same angles.
	 */
	void CamRotate(int ax, int ay, int az, point3d p, SinCos sc) {
		xDeg3 += ax;
		yDeg3 += ay;
		zDeg3 += az;
		// The pivot's local coordinates serve as its position.
		turn(srcX - p.localX, srcY - p.localY, srcZ - p.localZ, xDeg3, yDeg3, zDeg3, sc);
		// local is overwritten too, which drops any earlier AroundpRotate result until that is
		// called again.
		localX = camX = ox + p.localX;
		localY = camY = oy + p.localY;
		localZ = camZ = oz + p.localZ;
		if (normal != null)
			normal.camFrom(this, sc);
	}

	/**
	 * Sums the angles into the second set and rebuilds local from cam turned by all of that set
	 * about p, so earlier shifts of local are dropped. The normal turns with the point.
	 */
	void AroundpRotate(int ax, int ay, int az, point3d p, SinCos sc) {
		xDeg2 += ax;
		yDeg2 += ay;
		zDeg2 += az;
		turn(camX - p.localX, camY - p.localY, camZ - p.localZ, xDeg2, yDeg2, zDeg2, sc);
		localX = ox + p.localX;
		localY = oy + p.localY;
		localZ = oz + p.localZ;
		if (normal != null)
			normal.localFrom(this, sc);
	}

	// as a normal: cam and local from src, turned by the angles of the point it belongs to
	void camFrom(point3d o, SinCos sc) {
		// A normal is a direction, so it turns with no pivot, and rebuilding it from src keeps its
		// length near 256.
		turn(srcX, srcY, srcZ, o.xDeg3, o.yDeg3, o.zDeg3, sc);
		localX = camX = ox;
		localY = camY = oy;
		localZ = camZ = oz;
	}

	// as a normal: local from cam, turned by the second set of the point it belongs to
	void localFrom(point3d o, SinCos sc) {
		turn(camX, camY, camZ, o.xDeg2, o.yDeg2, o.zDeg2, sc);
		localX = ox;
		localY = oy;
		localZ = oz;
	}

	/**
	 * Sets roto to local turned by the object's angles and moved to its position.
	 */
	void place(int ax, int ay, int az, int x, int y, int z, SinCos sc) {
		turn(localX, localY, localZ, ax, ay, az, sc);
		rotoX = ox + x;
		rotoY = oy + y;
		rotoZ = oz + z;
	}

	// screen position and depth of roto; a point at or behind the viewer is projected as if at
	// depth 1
	void project() {
		z3d = rotoZ;
		// The long product avoids overflow. For example, rotoX 100 at rotoZ 1024 gives x2d = 120 +
		// 100*512/1024 = 170.
		int d = rotoZ > 0 ? rotoZ : 1;
		x2d = CX + (int) ((long) rotoX * FOCAL / d);
		y2d = CY + (int) ((long) rotoY * FOCAL / d);
	}
}
