import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class Lain extends Applet implements Runnable {

	int i, i1, x, y;
	int color = 0, timer = 0;
	int a000[], a100[], a0002[], a0001[], stor[], zdist[], tex[];
	int cnt = 0, cnt1 = 0, cnt2 = 0, cnter = 0, lcnt = 0, mx = 0, my = 0, oldx = 0, oldy = 0;
	int scnt = 0, bcnt = 0, bcnt2 = 0, scnt2 = 0, scnt3 = 0, lcnt2 = 0, scnt4 = 0, scnt5 = 0;
	Image Img, Img1, Img2, text1, text2, text3, text4, mtexture, back;
	int frameNumber = -1;
	viewPoint camera = new viewPoint(1);
	SinCos sincos = new SinCos();

	MemoryImageSource source, source2;
	Toolkit t = getToolkit();
	Thread killme = null;
	PixelGrabber grab;
	Dimension offDimension;
	Image offImage;
	Graphics offGraphics;
	MediaTracker tracer = new MediaTracker(this);
	boolean pos = true, mdown = false;
	int delay;
	int tcnt = 0;
	int lcnt3;
	int picxsize, picysize;
	Color c = new Color((float) 0.0, (float) 0.0, (float) 0.7);
	Color c1 = new Color((float) 0.42, (float) 0.51, (float) 0.75);
	Color c2 = new Color((float) 0.35, (float) 0.31, (float) 0.45);
	int yturn = 0, xturn = 0;
	int noise[] = new int[8000];
	point3d origin = new point3d(0, 0, 0);
	point3d origin1 = new point3d(0, 1800, -1100);
	point3d rotatp = new point3d(0, 0, 0);
	point3d worigin = new point3d(0, 0, -10);
	point3d lhead = new point3d(0, 0, -290);
	point3d lhead2 = new point3d(0, 0, -130);
	point3d larm = new point3d(0, -60, -290);
	point3d lleg = new point3d(0, 0, -100);
	point3d llsleg = new point3d(0, 1700, -1114);
	point3d lhat = new point3d(80, 1785, -1235);
	point3d lhair = new point3d(83, 1779, -1240);
	point3d lhair2 = new point3d(0, 1780, -1235);
	point3d llshead = new point3d(78, 1786, -1204);
	obj3d lain3[] = new obj3d[2];
	obj3d lain2[] = new obj3d[2];
	obj3d lain[] = new obj3d[2];
	obj3d llscene[] = new obj3d[2];
	obj3d scene1[] = new obj3d[2];
	obj3d scene2[] = new obj3d[2];
	obj3d scene3[] = new obj3d[2];
	obj3d scene4[] = new obj3d[2];
	obj3d scene5[] = new obj3d[2];
	obj3d lainbird[] = new obj3d[2];
	obj3d lainbird2[] = new obj3d[2];
	obj3d tv[] = new obj3d[2];

	obj3d texture;

	PL poly_hullxs[] = new PL[4000];
	PL poly_hullxe[] = new PL[4000];

	String msgs[] = new String[14];

	double Stab[] = new double[361], Ctab[] = new double[361];
	int wx[] = new int[100], wy[] = new int[100], wz[] = new int[50];
	int display = 1, partnr = 0;

	URL urls[] = new URL[6];
	AudioClip song;
	String text[] = new String[11];
	String filename;

	/**
	 * Builds one frame of the closing effect. a100, a0001 and a000 must each hold at least
	 * picxsize*picysize entries.
	 */
	public void EndPart() {
		int row, col, offset, angle, shade;
		// height map: sprite pixels where set, otherwise a sine/cosine plasma
		for (row = 0; row < picysize; row++) {
			offset = row * picxsize;
			for (col = 0; col < picxsize; col++) {
				// Any positive sprite value replaces the plasma at that pixel. The plasma spans
				// 128-128 to 128+128, so 0 to 256.
				if (a100[col + offset] > 0)
					a0001[col + offset] = a100[col + offset];
				else
					a0001[col + offset] = 128 + (int) (64. * Stab[(col << 3) % 360] + 64. * Ctab[(row << 2) % 360]);
			}
		}

		// Draws a 100 degree arc band, radius 80 to 95, centred at (120,100). Its start angle
		// moves with scnt2.
		for (angle = 140 + scnt2; angle < 240 + scnt2; angle++)
			line(120 + (int) (80. * Ctab[angle % 360]), 100 + (int) (80. * Stab[359 - angle % 360]),
					120 + (int) (95. * Ctab[angle % 360]), 100 + (int) (95. * Stab[359 - angle % 360]), 16);
		// Draws a 290 degree band, radius 110 to 120, whose start moves with scnt4.
		for (angle = 270 + scnt4; angle < 560 + scnt4; angle++)
			line(120 + (int) (110. * Ctab[angle % 360]), 100 + (int) (110. * Stab[359 - angle % 360]),
					120 + (int) (120. * Ctab[angle % 360]), 100 + (int) (120. * Stab[359 - angle % 360]), 16);

		// emboss shading from the diagonal gradient of the height map
		for (row = 1; row < picysize - 1; row++) {
			offset = row * picxsize;
			for (col = 1; col < picxsize - 1; col++) {
				// For example, neighbours 200 and 40 give 92+160=252; a drop of 100 gives 0 after
				// clamping.
				shade = 92 + (a0001[(col + 1) + (row + 1) * picxsize] - a0001[(col - 1) + (row - 1) * picxsize]);
				if (shade < 0)
					shade = 0;
				if (shade > 255)
					shade = 255;
				// -16777216 sets alpha to 255, so shade 128 yields opaque grey 0xFF808080.
				a000[col + offset] = -16777216 + (shade << 16) + (shade << 8) + shade;
			}
		}

		// The outer arc turns twice as fast as the inner one.
		scnt2 = scnt2 + 2;
		scnt4 = scnt4 + 1;

	} // end EndPart

}
