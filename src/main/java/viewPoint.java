/**
 * The viewer's lights. A light is a direction, kept in its roto coordinates like a turned
 * normal; a polygon whose normal points along +z faces the viewer.
 */
public class viewPoint {
	point3d lights[];

	viewPoint(int n) {
		lights = new point3d[n];
		for (int i = 0; i < n; i++)
			lights[i] = new point3d(0, 0, 0);
	}

	void setLight(int nr, int x, int y, int z) {
		// Only roto is set; src and local stay zero.
		lights[nr].rotoX = x;
		lights[nr].rotoY = y;
		lights[nr].rotoZ = z;
	}
}
