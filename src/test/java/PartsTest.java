/*
 * Sets partnr and timer on a Lain that is initialised but has no window, then calls single part
 * methods. The tests check where each part hands over to the next and what it leaves in stor,
 * layer, pixels, zbuf and Img1. A picture is 240 by 200, so 48000 entries hold one, and pixel
 * (x,y) sits at x + y*240.
 */
import static org.junit.Assert.*;

import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The hand-overs of the new parts and the closing effect. */
public class PartsTest {

	Lain lain;

	@Before
	public void init() throws Exception {
		lain = JobsTest.initialised();
	}

	@Test
	public void part4OpensTheFirstPageAndStartsPart5AtTimerZero() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			lain.partnr = 4;
			lain.timer = 15;
			lain.ShowPart4();
		} finally {
			System.setOut(out);
		}
		// showDocument(url, target) prints the target and the URL on separate lines, so this is
		// the first page, opened in the frame bott.
		assertEquals("bott\n" + lain.urls[0] + "\n", printed.toString());
		assertEquals(5, lain.partnr);
		for (int f = 0; f < 30; f++)
			lain.ShowPart();
		assertEquals(6, lain.partnr);
	}

	@Test
	public void part6HandsPart7TheSmearAndPart17HandsPart18ThePictureAndAFreshLayer() throws Exception {
		lain.partnr = 6;
		lain.timer = 15;
		lain.ShowPart6();
		assertEquals(7, lain.partnr);
		assertEquals(60, lain.cnt);
		assertEquals(0, lain.timer);

		int[] picture = lain.layer;
		// Distinct opaque values make every copied pixel traceable to its index.
		for (int i = 0; i < picture.length; i++)
			picture[i] = 0xff000000 + i;
		lain.partnr = 17;
		lain.timer = 15;
		lain.ShowPart6();
		assertEquals(18, lain.partnr);
		assertEquals(0, lain.timer);
		assertArrayEquals(Arrays.copyOf(picture, 48000), Arrays.copyOf(lain.stor, 48000));
		assertNotSame(picture, lain.layer);
		assertEquals(0, Arrays.stream(lain.layer).filter(v -> v != 0).count());
		lain.layer[5] = 0xffff0000;
		int[] shown = new int[1];
		// Reading pixel (5,0) of Img1 after writing to the new layer shows that the image is drawn
		// from that array.
		new PixelGrabber(lain.Img1, 5, 0, 1, 1, shown, 0, 1).grabPixels();
		assertEquals(0xffff0000, shown[0]);
	}

	@Test
	public void part18FadesFromWhiteIntoTheNoiseThenSwirlsThePictureRowByRow() {
		lain.partnr = 18;
		for (int f = 0; f < 4; f++)
			lain.ShowPart16_2();
		assertEquals(0, Arrays.stream(lain.pixels, 0, 48000).filter(v -> v >>> 24 != 0xff).count());
		assertTrue(Arrays.stream(lain.pixels, 0, 48000).anyMatch(v -> (v >> 16 & 255) < 255));

		// at angle 0 the swirl takes row 120 of the picture, each column twice
		for (int i = 0; i < 48000; i++)
			lain.stor[i] = i;
		Arrays.fill(lain.zdist, 360 - 59);
		lain.timer = 59;
		lain.ShowPart16_2();
		// Because stor holds its own indexes, the pixel names its source: column 7 halved and
		// rounded down gives 3, and row 120 gives 120*240.
		assertEquals(3 + 120 * 240, lain.pixels[7 + 50 * 240]);
	}

	@Test
	public void part30LeavesThePicturesBlueChannelForEndPart() {
		lain.partnr = 29;
		lain.timer = 73;
		lain.ShowPart27();
		assertEquals(30, lain.partnr);
		for (int i = 0; i < 48000; i++)
			lain.layer[i] = 0xff000000 + (i % 7 << 16) + i % 251;
		for (int f = 0; f < 100 && lain.partnr == 30; f++)
			lain.ShowPart28();
		assertEquals(31, lain.partnr);
		for (int i = 0; i < 48000; i++)
			assertEquals(i % 251, lain.zbuf[i]);
	}

	@Test
	public void endPartTakesTheSpriteWhereSetAndEmbossesAFlatAreaGrey92() {
		Arrays.fill(lain.zbuf, 0);
		for (int y = 90; y < 110; y++)
			for (int x = 110; x < 130; x++)
				lain.zbuf[x + y * 240] = 50;
		lain.EndPart();
		assertEquals(50, lain.layer[120 + 100 * 240]);
		assertEquals(0xff5c5c5c, lain.pixels[120 + 100 * 240]);
		assertEquals(128 + (int) (64. * lain.Stab[40] + 64. * lain.Ctab[20]), lain.layer[5 + 5 * 240]);
	}
}
