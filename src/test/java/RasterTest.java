/*
 * Draws single polygons and lines through Lain's rasterisers and reads the buffers back:
 * Shade_poly into pixels or layer, Mono_poly into texels, Texpoly from stor or tex, and line into
 * layer. Before each test every buffer is cleared, and zbuf is filled with 255<<16, far above the
 * depths 1000 and 2000 drawn here.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The rasterisers: what each draws, into which buffer, and what it skips. */
public class RasterTest {

	Lain lain;
	// a pixel inside every triangle made by triangle()
	static final int PIX = 100 + 90 * 240;

	@Before
	public void clear() throws Exception {
		lain = JobsTest.initialised();
		Arrays.fill(lain.pixels, 0);
		Arrays.fill(lain.layer, 0);
		Arrays.fill(lain.texels, 0);
		Arrays.fill(lain.zbuf, 255 << 16);
	}

	// a triangle facing the viewer at depth z, the same size on screen at any depth
	polygon triangle(int z, int red, int green, int blue) {
		obj3d o = new obj3d(0, 0, z, 3, 1);
		// s = z/20 puts each corner 512*s/z = 25.6 pixels from the centre, truncated to 25; at z
		// 1000 the corners land on (95,75), (145,75) and (95,125), which enclose PIX at (100,90).
		int s = z / 20;
		o.addLocalPoint(-s, -s, 0);
		o.addLocalPoint(s, -s, 0);
		o.addLocalPoint(-s, s, 0);
		o.addLocalPoly(0, 1, 2, red, green, blue);
		o.setGNormals();
		o.localRotate(0, 0, 0, lain.sincos);
		return o.poly[0];
	}

	@Test
	public void shadePolyDrawsTheNearerTriangleAndSkipsOneBehindTheViewer() {
		polygon near = triangle(1000, 255, 0, 0), far = triangle(2000, 0, 0, 255);
		lain.Shade_poly(near, 0);
		lain.Shade_poly(far, 0);
		int first = lain.pixels[PIX];
		assertTrue(Integer.toHexString(first), (first >> 16 & 255) > (first & 255));
		assertEquals(1000, lain.zbuf[PIX], 2);
		Arrays.fill(lain.zbuf, 255 << 16);
		lain.Shade_poly(far, 0);
		lain.Shade_poly(near, 0);
		// Drawing far before near leaves the same pixel, so the result does not depend on drawing
		// order.
		assertEquals(first, lain.pixels[PIX]);
		assertEquals(0, lain.layer[PIX]);

		Arrays.fill(lain.pixels, 0);
		polygon behind = triangle(1000, 255, 0, 0);
		// A corner depth of 0 puts that corner at the viewer.
		behind.p2.z3d = 0;
		lain.Shade_poly(behind, 0);
		assertEquals(0, Arrays.stream(lain.pixels).filter(v -> v != 0).count());
	}

	@Test
	public void gzpoly3_2DrawsIntoTheLayer() {
		lain.Shade_poly(triangle(1000, 255, 0, 0), 1);
		assertNotEquals(0, lain.layer[PIX]);
		assertEquals(0, lain.pixels[PIX]);
	}

	@Test
	public void monoPolyWritesTheRedValueIntoTheRingPicture() {
		lain.Mono_poly(triangle(1000, 77, 0, 0));
		assertEquals(77, lain.texels[PIX]);
		assertEquals(0, lain.pixels[PIX]);
	}

	@Test
	public void texpoly3SamplesStorTexOrBrightensThroughTheRingPicture() {
		obj3d quad = new obj3d(0, 0, 1024, 4, 2);
		quad.addLocalPoint(-200, -200, 0);
		quad.addLocalPoint(200, -200, 0);
		quad.addLocalPoint(-200, 200, 0);
		quad.addLocalPoint(200, 200, 0);
		quad.addLocalPoly(0, 1, 2, 255, 255, 255);
		quad.addLocalPoly(2, 3, 1, 255, 255, 255);
		quad.point[1].setTexCord(239, 0);
		quad.point[2].setTexCord(0, 199);
		quad.point[3].setTexCord(239, 199);
		quad.localRotate(0, 0, 0, lain.sincos);
		Arrays.fill(lain.stor, 0xff123456);
		Arrays.fill(lain.tex, 0xff654321);
		lain.texels = new int[65536];
		Arrays.fill(lain.texels, 100);
		// The corners project to (20,0), (220,0), (20,200) and (220,200), and the texture
		// coordinates span 0..239 by 0..199; mid, at (120,100), lies on the diagonal x+y = 220
		// that both triangles share, so both are drawn.
		int mid = 120 + 100 * 240;

		lain.partnr = 0;
		lain.Texpoly(quad.poly[0]);
		lain.Texpoly(quad.poly[1]);
		assertEquals(0xff123456, lain.pixels[mid]);

		// Clears the depths the previous pass left before the quad is drawn again.
		Arrays.fill(lain.zbuf, 255 << 16);
		lain.partnr = 26;
		lain.Texpoly(quad.poly[0]);
		lain.Texpoly(quad.poly[1]);
		assertEquals(0xff654321, lain.pixels[mid]);

		Arrays.fill(lain.zbuf, 255 << 16);
		Arrays.fill(lain.pixels, 0xff101010);
		lain.pixels[mid + 1] = 0xfff8f8f8;
		lain.partnr = 22;
		lain.Texpoly(quad.poly[0]);
		lain.Texpoly(quad.poly[1]);
		// Channels of 0x10 rise to 0x20, while the 0xf8 channels beside them stop at 0xff instead
		// of wrapping round.
		assertEquals(0xff202020, lain.pixels[mid]);
		assertEquals(0xffffffff, lain.pixels[mid + 1]);
	}

	@Test
	public void lineClipsAtThePictureEdge() {
		// The last argument is the value written into layer.
		lain.line(-50, 100, 50, 100, 16);
		lain.line(120, 150, 120, 400, 16);
		assertEquals(16, lain.layer[100 * 240]);
		// x below 0 must not wrap round to the end of the row above
		assertEquals(0, lain.layer[230 + 99 * 240]);
		assertEquals(16, lain.layer[120 + 199 * 240]);
	}
}
