/*
 * Checks point3d and obj3d against numbers worked by hand: pivot turns that rebuild from stored
 * coordinates instead of adding up, re-projection after a move, the projection scale, and normals
 * that follow their polygon through turns.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The engine rules the 3D parts rest on. */
public class EngineTest {

	SinCos sc = new SinCos();

	static void assertLocal(int x, int y, int z, point3d p) {
		assertEquals("x", x, p.localX);
		assertEquals("y", y, p.localY);
		assertEquals("z", z, p.localZ);
	}

	@Test
	public void aroundpRotateIsAbsoluteFromTheSource() {
		point3d pivot = new point3d(0, 50, 0);
		point3d p = new point3d(100, 0, 0);
		p.AroundpRotate(0, 0, 0, pivot, sc);
		p.AroundpRotate(0, 0, 0, pivot, sc);
		assertLocal(100, 0, 0, p);
		p.AroundpRotate(0, 0, 90, pivot, sc);
		// Turning (100,-50,0), the point less the pivot, by 90 about z gives (50,100,0), and
		// adding the pivot back gives (50,150,0).
		assertLocal(50, 150, 0, p);
		// a shift of local is dropped by the next call
		p.localY -= 620;
		p.AroundpRotate(0, 0, -90, pivot, sc);
		assertLocal(100, 0, 0, p);
	}

	@Test
	public void camRotateAfterZeroingTheAnglesPutsThePointBack() {
		obj3d o = new obj3d(0, 0, 1000, 3, 1);
		o.addLocalPoint(30, 40, 50);
		o.CamRotate(20, 35, -60, new point3d(5, 5, 5), sc);
		assertNotEquals(30, o.point[0].localX);
		o.point[0].xDeg3 = o.point[0].yDeg3 = o.point[0].zDeg3 = 0;
		o.CamRotate(0, 0, 0, new point3d(5, 5, 5), sc);
		// At angle 0 the tables hold an exact sine of 0 and cosine of 1, so src comes back without
		// rounding.
		assertLocal(30, 40, 50, o.point[0]);
	}

	@Test
	public void translateReprojectsAtOnce() {
		obj3d o = new obj3d(0, 0, 1024, 1, 0);
		o.addLocalPoint(0, 0, 0);
		o.localRotate(0, 0, 0, sc);
		assertEquals(120, o.point[0].x2d);
		o.translate(100, -200, 0);
		// Moved to (100,-200,1024), the point projects to x2d = 120 + 100*512/1024 = 170 and y2d =
		// 100 - 200*512/1024 = 0.
		assertEquals(170, o.point[0].x2d);
		assertEquals(0, o.point[0].y2d);
		assertEquals(1024, o.point[0].z3d);
	}

	@Test
	public void aQuad460By400AtZ1024SpansThePicture() {
		obj3d o = new obj3d(0, 0, 1024, 4, 0);
		o.addLocalPoint(-230, -200, 0);
		o.addLocalPoint(230, 200, 0);
		o.localRotate(0, 0, 0, sc);
		// -230*512/1024 = -115 from the centre 120 gives 5, and -200*512/1024 = -100 from 100
		// gives 0.
		assertEquals(5, o.point[0].x2d);
		assertEquals(0, o.point[0].y2d);
		assertEquals(235, o.point[1].x2d);
		assertEquals(200, o.point[1].y2d);
	}

	@Test
	public void aPolygonFacingTheViewerHasPositiveNormalZ() {
		obj3d o = new obj3d(0, 0, 1000, 3, 1);
		o.addLocalPoint(0, 0, 0);
		o.addLocalPoint(10, 0, 0);
		o.addLocalPoint(0, 10, 0);
		o.addLocalPoly(0, 1, 2, 255, 255, 255);
		o.setGNormals();
		o.localRotate(0, 0, 0, sc);
		// Corners (0,0), (10,0) and (0,10) give the cross product (0,0,100), which is scaled to
		// length 256.
		assertEquals(256, o.poly[0].normal.rotoZ);
		assertEquals(256, o.point[0].normal.rotoZ);
		o.localRotate(0, 180, 0, sc);
		assertTrue(o.poly[0].normal.rotoZ < 0);
		// the normal turns with its points
		o.AroundpRotate(0, 180, 0, new point3d(0, 0, 0), sc);
		o.localRotate(0, 0, 0, sc);
		// Each half turn about y negates z, so after both the normal faces the viewer again.
		assertEquals(256, o.poly[0].normal.rotoZ);
	}
}
