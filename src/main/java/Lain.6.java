import java.applet.Applet;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.net.URL;

public class Lain extends Applet implements Runnable {

	int i, i1;
	int timer = 0;
	int a000[], a100[], a0002[], a0001[], stor[];
	int cnt = 0;
	int cnt2 = 0;
	int cnter = 0;
	Image Img1;
	SinCos sincos = new SinCos();
	MemoryImageSource source2;
	int tcnt = 0;
	int picxsize, picysize;
	int noise[] = new int[64 * 125];
	point3d lhead2 = new point3d(0, 0, -130);
	obj3d[] lain3 = new obj3d[2];
	obj3d[] tv = new obj3d[2];
	obj3d texture;
	int partnr = 0;
	URL[] urls = new URL[6];


	public void ShowPart21() {
		int i, j, k, d1, d2, d3, d4;
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				a000[j + k2] = 0xff566bba;
				a100[j + k2] = 0xff0000;
			}

		}
		for (i = 0; i < cnt2; i++) {
			for (j = 0; j < lain3[i].numPolys; j++) {
				if (lain3[i].poly[j].normal.rotoZ > 0)
					Shade_poly(lain3[i].poly[j], 0);
			}
		}
		// These three horizontal bands use a shared cursor, cnter. It advances by one per pixel,
		// so consecutive frames continue through the noise table instead of repeating the same
		// pattern.
		for (i = 55; i < 75; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				// Each noise value is halved and then offset by 128. Only values above 164 are
				// drawn, so a pixel is written only when the noise entry is above 72 (164 - 128 =
				// 36, doubled). Pixels below the threshold keep whatever was drawn there.
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					a000[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
			}
		}
		for (i = 105; i < 125; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					a000[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
			}
		}
		for (i = 195; i < 200; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					a000[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
			}
		}
		
		
		// blur: average of the 8 neighbours, clamped at the edges
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			
			for (j = 0; j < picxsize; j++) {
				d1 = (j + 1);
				d2 = (j - 1);
				d3 = (i + 1);
				d4 = (i - 1);
				if (d1 > picxsize - 1)
					d1 = picxsize - 1;
				if (d2 < 0)
					d2 = 0;
				if (d3 > picysize - 1)
					d3 = picysize - 1;
				if (d4 < 0)
					d4 = 0;
				// Scaling after clamping turns the row numbers into row offsets, so the neighbour
				// indices below are j plus a row start and never leave the buffer.
				d3 *= picxsize;
				d4 *= picxsize;

				// The centre pixel is left out. Earlier pixels in this pass have already been
				// overwritten, so the blur is applied in place and smears down and to the right.
				int R1 = (a000[d1 + k2] >> 16) & 0xff;
				int R2 = (a000[d2 + k2] >> 16) & 0xff;
				int R3 = (a000[j + d3] >> 16) & 0xff;
				int R4 = (a000[j + d4] >> 16) & 0xff;
				int R5 = (a000[d1 + d3] >> 16) & 0xff;
				int R6 = (a000[d2 + d3] >> 16) & 0xff;
				int R7 = (a000[d1 + d4] >> 16) & 0xff;
				int R8 = (a000[d2 + d4] >> 16) & 0xff;

				int G1 = (a000[d1 + k2] >> 8) & 0xff;
				int G2 = (a000[d2 + k2] >> 8) & 0xff;
				int G3 = (a000[j + d3] >> 8) & 0xff;
				int G4 = (a000[j + d4] >> 8) & 0xff;
				int G5 = (a000[d1 + d3] >> 8) & 0xff;
				int G6 = (a000[d2 + d3] >> 8) & 0xff;
				int G7 = (a000[d1 + d4] >> 8) & 0xff;
				int G8 = (a000[d2 + d4] >> 8) & 0xff;

				int B1 = (a000[d1 + k2] & 0xff);
				int B2 = (a000[d2 + k2] & 0xff);
				int B3 = (a000[j + d3] & 0xff);
				int B4 = (a000[j + d4] & 0xff);
				int B5 = (a000[d1 + d3] & 0xff);
				int B6 = (a000[d2 + d3] & 0xff);
				int B7 = (a000[d1 + d4] & 0xff);
				int B8 = (a000[d2 + d4] & 0xff);

				// Eight channel values of at most 255 sum to at most 2040, and shifting right by 3
				// brings the average back into 0..255.
				int R = (R1 + R2 + R3 + R4 + R5 + R6 + R7 + R8) >> 3;
				int G = (G1 + G2 + G3 + G4 + G5 + G6 + G7 + G8) >> 3;
				int B = (B1 + B2 + B3 + B4 + B5 + B6 + B7 + B8) >> 3;
				a000[j + k2] = 0xff000000 + (R << 16) + (G << 8) + B;
			}
		}

		timer++;
		if (timer > 3) {
			partnr = 24;
			cnter = 0;
			timer = 0;
			cnt = 0;
			// The next part writes into stor, so stor has to be allocated before partnr switches
			// to 24.
			stor = new int[picxsize * picysize];
			// This loop runs over 12 entries while lain3 is declared with two. It depends on lain3
			// having been reassigned to a larger array before this part is reached.
			for (i = 0; i < 12; i++)
				lain3[i].AroundpRotate(15, 0, 0, lhead2, sincos);
			for (i = 0; i < cnt2; i++) {
				lain3[i].translate(-15, 0, 150);
				lain3[i].localRotate(0, 20, 0, sincos);
			}
		}
	}

	public void ShowPart22() {
		int i, j, k, d1, d4;
		for (i = 0; i < picysize; i++) {
			d4 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				a000[j + d4] = 0;
				a100[j + d4] = 0xff0000;
			}
		}
		for (i = 0; i < cnt2; i++) {
			for (j = 0; j < lain3[i].numPolys; j++) {
				if (lain3[i].poly[j].normal.rotoZ > 0)
					Mono_poly(lain3[i].poly[j]);
			}
		}
		if (timer < 10)
			for (i = 0; i < 12; i++) {
				lain3[i].AroundpRotate(-5, 0, 0, lhead2, sincos);
				lain3[i].localRotate(0, 0, 0, sincos);
			}

		// Only every second row is written, and each written row uses a single noise value n. The
		// result is a half-intensity mix of a0002 with n, giving a scanline look.
		for (i = 0; i < picysize; i += 2) {
			k = i * picxsize;
			int n = noise[cnt++ % 7450];
			for (j = 0; j < picxsize; j++) {
				d1 = a0002[j + k];
				// The pixel values from a0002 are added without masking out the alpha byte. Only
				// sources whose top byte is zero keep the result inside the colour bits before
				// 0xff000000 is added.
				int c = (d1 + n) >> 1;
				stor[j + k] = 0xff000000 + c;
			}
		}
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				a100[j + k2] = 0xff0000;
			}
		}
		// tv[0] is drawn textured and every other object is drawn flat-shaded. Only faces whose
		// rotated normal has a positive z value are drawn.
		for (i = 0; i < tcnt; i++) {
			for (j = 0; j < tv[i].numPolys; j++) {
				if (tv[i].poly[j].normal.rotoZ > 0) {
					if (i != 0)
						Shade_poly(tv[i].poly[j], 0);
					else
						Texpoly(tv[i].poly[j]);
				}
			}
		}
		timer++;
		if (timer > 6) {
			timer = 0;
			partnr = 25;
			cnter = 0;
			cnt = 0;
			// This switches the browser frame named "bott" to the fifth URL at the moment the part
			// ends.
			getAppletContext().showDocument(urls[4], "bott");
			for (i = 0; i < cnt2; i++) {
				lain3[i].translate(-40, -8, -250);
			}
			for (i = 0; i < 12; i++)
				lain3[i].AroundpRotate(15, 0, 0, lhead2, sincos);
			for (i = 0; i < cnt2; i++)
				lain3[i].localRotate(0, -20, 0, sincos);
		}
	}

	public void ShowPart23() {
		int i, j, k, d1, d2, d3, d4, d5, d6, ramp;
		boolean go_up;
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				a000[j + k2] = 0xffedc2ba;
				a100[j + k2] = 0xff0000;
			}
		}
		// The model is drawn only in the gaps between the noise frames. Those gaps are timer 5..7
		// and 11..13.
		if ((timer > 4 && timer < 8) || (timer > 10 && timer < 14)) {
			for (i = 0; i < cnt2; i++) {
				for (j = 0; j < lain3[i].numPolys; j++) {
					if (lain3[i].poly[j].normal.rotoZ > 0)
						Shade_poly(lain3[i].poly[j], 0);
				}
				if (timer < 8)
					lain3[i].translate(2, 1, 0);
				// This condition is always true within the enclosing block, so every drawn frame
				// applies this move as well.
				if (timer < 14)
					lain3[i].translate(1, -1, 0);
			}
		}
		if (timer == 9) {
			for (i = 0; i < cnt2; i++)
				lain3[i].translate(40, 5, 0);
		}
		if ((timer > 0 && timer < 5) || (timer > 7 && timer < 11)) {
			for (i = 0; i < picysize; i++) {
				d4 = i * picxsize;
				k = 0;
				for (j = 0; j < picxsize; j++) {
					// A new noise value is taken on every sixth diagonal (where j + i is divisible
					// by 6) and held until the next one. This produces short horizontal runs.
					if ((j + i) % 6 == 0)
						k = noise[cnter++ % 7597];
					a000[j + d4] = 0xff000000 + (k << 16) + (k << 8) + k;
				}
			}
		}
		if (timer > 13) {
			for (i = 0; i < picysize; i++) {
				d4 = i * picxsize;
				k = 0;
				for (j = 0; j < picxsize; j++) {
					if ((j + i) % 6 == 0)
						k = noise[cnter++ % 7597];
					if (k > 240) {
						a000[j + d4] = 0xff000000 + (k << 16) + (k << 8) + k;
					} else
						a000[j + d4] = 0xff000000;
				}
			}
		}
		if ((timer > 4 && timer < 8) || (timer > 10 && timer < 14)) {
			for (i = 30; i < 40; i++) {
				d5 = i * picxsize;
				// Each row in this band is replaced by a row 4 above up to 3 below, since noise >>
				// 5 gives 0..7 for byte-sized noise. This assumes that noise entries stay within
				// 0..255.
				d6 = (-4 + i + (noise[cnter++ % 7597] >> 5)) * picxsize;
				for (j = 0; j < picxsize; j++)
					a000[j + d5] = a000[j + d6];
			}
			for (i = 170; i < 180; i++) {
				d5 = i * picxsize;
				d6 = (-4 + i + (noise[cnter++ % 7597] >> 5)) * picxsize;
				for (j = 0; j < picxsize; j++)
					a000[j + d5] = a000[j + d6];
			}
		}
		// blur: average of the 8 neighbours, clamped at the edges
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				d1 = (j + 1);
				d2 = (j - 1);
				d3 = (i + 1);
				d4 = (i - 1);
				if (d1 > picxsize - 1)
					d1 = picxsize - 1;
				if (d2 < 0)
					d2 = 0;
				if (d3 > picysize - 1)
					d3 = picysize - 1;
				if (d4 < 0)
					d4 = 0;
				d3 *= picxsize;
				d4 *= picxsize;
				
				
				int R1 = (a000[d1 + k2] >> 16) & 0xff;
				int R2 = (a000[d2 + k2] >> 16) & 0xff;
				int R3 = (a000[j + d3] >> 16) & 0xff;
				int R4 = (a000[j + d4] >> 16) & 0xff;
				int R5 = (a000[d1 + d3] >> 16) & 0xff;
				int R6 = (a000[d2 + d3] >> 16) & 0xff;
				int R7 = (a000[d1 + d4] >> 16) & 0xff;
				int R8 = (a000[d2 + d4] >> 16) & 0xff;

				int G1 = (a000[d1 + k2] >> 8) & 0xff;
				int G2 = (a000[d2 + k2] >> 8) & 0xff;
				int G3 = (a000[j + d3] >> 8) & 0xff;
				int G4 = (a000[j + d4] >> 8) & 0xff;
				int G5 = (a000[d1 + d3] >> 8) & 0xff;
				int G6 = (a000[d2 + d3] >> 8) & 0xff;
				int G7 = (a000[d1 + d4] >> 8) & 0xff;
				int G8 = (a000[d2 + d4] >> 8) & 0xff;

				int B1 = (a000[d1 + k2] & 0xff);
				int B2 = (a000[d2 + k2] & 0xff);
				int B3 = (a000[j + d3] & 0xff);
				int B4 = (a000[j + d4] & 0xff);
				int B5 = (a000[d1 + d3] & 0xff);
				int B6 = (a000[d2 + d3] & 0xff);
				int B7 = (a000[d1 + d4] & 0xff);
				int B8 = (a000[d2 + d4] & 0xff);

				int R = (R1 + R2 + R3 + R4 + R5 + R6 + R7 + R8) >> 3;
				int G = (G1 + G2 + G3 + G4 + G5 + G6 + G7 + G8) >> 3;
				int B = (B1 + B2 + B3 + B4 + B5 + B6 + B7 + B8) >> 3;
				a000[j + k2] = 0xff000000 + (R << 16) + (G << 8) + B;
			}
		}
		// The fade only happens on frame 0. The ramp goes back and forth between -28 and 28 across
		// the whole buffer, continuing from row to row. It adds between 0 and 112 to each channel,
		// clamped at 255.
		if (timer < 1) {
			ramp = 0;
			go_up = false;
			for (i = 0; i < picysize; i++) {
				int k2 = i * picxsize;
				for (j = 0; j < picxsize; j++) {
					if (go_up == false) ramp++; else ramp--;
					if (ramp > 27) go_up = true;
					if (ramp < -27) go_up = false;

					int R = (a000[j + k2] >> 16) & 0xff;
					int G = (a000[j + k2] >> 8) & 0xff;
					int B = (a000[j + k2] & 0xff);
					int R2 = R + ((ramp + 28) << 1);
					int G2 = G + ((ramp + 28) << 1);
					int B2 = B + ((ramp + 28) << 1);
					if (R2 > 255)
						R2 = 255;
					if (G2 > 255)
						G2 = 255;
					if (B2 > 255)
						B2 = 255;
					a000[j + k2] = 0xff000000 + (R2 << 16) + (G2 << 8) + B2;
				}
			}
		}
		timer++;
		if (timer > 15) {
			partnr = 26;
			timer = 0;
			cnter = 0;
			cnt = 0;
			for (i = 0; i < cnt2; i++)
				lain3[i].translate(-15, -25, -25);
			// The quad's texture coordinates run over 320x240 pixels. a0001 is allocated here to
			// the screen size, picxsize by picysize, and is wrapped as an Image for the next part.
			texture = new obj3d(20, 0, 1024, 4, 2);
			texture.addLocalPoint(-230, -200, 0);
			texture.addLocalPoint(230, -200, 0);
			texture.addLocalPoint(-230, 200, 0);
			texture.addLocalPoint(230, 200, 0);
			texture.addLocalPoly(0, 1, 2, 255, 255, 255);
			texture.addLocalPoly(2, 3, 1, 255, 255, 255);
			texture.point[0].setTexCord(0, 00);
			texture.point[1].setTexCord(319, 0);
			texture.point[2].setTexCord(0, 239);
			texture.point[3].setTexCord(319, 239);
			texture.setGNormals();
			texture.localRotate(0, 180, 180, sincos);

			a0001 = new int[picxsize * picysize];
			source2 = new MemoryImageSource(picxsize, picysize, a0001, 0, picxsize);
			Img1 = createImage(source2);
		}
	}

}
