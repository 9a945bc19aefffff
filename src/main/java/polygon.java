/**
 * A triangle over three points of its object. Points are shared with the object's other
 * polygons. The normal faces the viewer when its rotoZ is positive.
 */
public class polygon {
	point3d p1, p2, p3;
	/**
	 * The normal starts at zero and setGNormals sets it. A zero normal has rotoZ 0, so it never
	 * counts as facing the viewer.
	 */
	point3d normal = new point3d(0, 0, 0);
	int red, green, blue;
	// base brightness added to the light by Shade_poly
	int color = 0;

	polygon(point3d p1, point3d p2, point3d p3, int red, int green, int blue) {
		this.p1 = p1;
		this.p2 = p2;
		this.p3 = p3;
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
