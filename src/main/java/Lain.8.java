import java.applet.Applet;
import java.awt.Image;
import java.awt.image.PixelGrabber;

public class Lain extends Applet implements Runnable
{

	int i;
	int i1;

	int timer = 0;

	int a000[];
	int a100[];
	int a0002[];
	int a0001[];
	int cnter = 0;

	Image back;

	SinCos sincos = new SinCos();
	PixelGrabber grab;

	int lcnt3;

	int picxsize, picysize;

	point3d origin = new point3d(0, 0, 0);
	point3d origin1 = new point3d(0, 1800, -1100);
	point3d llsleg = new point3d(0, 1700, -1114);

	point3d lhat = new point3d(80, 1785, -1235);

	point3d lhair = new point3d(83, 1779, -1240);
	point3d lhair2 = new point3d(0, 1780, -1235);
	point3d llshead = new point3d(78, 1786, -1204);

	obj3d[] llscene = new obj3d[2];

	obj3d texture;

	int partnr = 0;

	/**
	 * Draws and advances one frame of this part. timer picks the phase: 0-25, 26 (re-frame),
	 * 27-52, 52 (re-frame), 53-57, 58-64, 65 (re-frame) and on, and 73 switches to part 30.
	 */
	public void ShowPart27()
	{
		for (int y = 0; y < picysize; y++)
		{
			int i1 = (y * picxsize);
			for (int x = 0; x < picxsize; x++)
			{
				if (timer > 26 && timer < 53)
				{
					// Between timers 27 and 52 the background comes from a0002. Otherwise it is
					// opaque black, 0xFF000000.
					a000[x + i1] = a0002[x + i1];
				}
				else
				{
					a000[x + i1] = (255 << 24) | (0 << 16) | (0 << 8) | 0;
				}
				// Every entry of a100 is set to 0xFF0000 (16711680) before any polygon is drawn
				// each frame.
				a100[x + i1] = (255 << 16);
			}
		}

		// This loop variable hides the field i1 inside the method.
		for (int i1 = 0; i1 < lcnt3; i1++)
		{
			for (int i2 = 0; i2 < llscene[i1].numPolys; i2++)
			{
				// Only polygons with a positive rotoZ are drawn, except in the listed objects,
				// which draw every polygon. This includes the last two objects.
				if (llscene[i1].poly[i2].normal.rotoZ > 0
					|| i1 == 16
					|| i1 == 22
					|| i1 == 23
					|| i1 == 24
					|| i1 == lcnt3 - 2
					|| i1 == lcnt3 - 1
					|| (i1 > 25 && i1 < 29)
					|| (i1 > 30 && i1 < 43)
					|| (i1 > 47 && i1 < 53))
				{
					// Hides object 16 from timer 27 to 52, and objects 26 and 27 from timer 53 on.
					if (
						timer < 27
							|| (timer > 26 && i1 != 16 && timer < 53)
							|| (timer > 52 && i1 != 26 && i1 != 27))
					{
						Shade_poly(llscene[i1].poly[i2], 0);
					}
				}
			}
		}

		// Objects 26 and up are moved only during timers 0 to 25.
		for (int i1 = 26; i1 < lcnt3; i1++)
		{
			if (timer < 26)
			{
				if (i1 == lcnt3 - 2 || i1 == lcnt3 - 1)
				{
					// the last two objects swing back and forth around llsleg
					if (timer < 2)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 1 && timer < 4)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 3 && timer < 6)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 5 && timer < 8)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 7 && timer < 10)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 9 && timer < 12)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 11 && timer < 14)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 13 && timer < 16)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 15 && timer < 18)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 17 && timer < 20)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 19 && timer < 22)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 21 && timer < 24)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (timer > 23 && timer < 26)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					// At timer 25 this runs on top of the +4/-4 step of the block above. It is
					// part of the zero balance.
					if (timer == 25)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-8, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(8, 0, 0, llsleg, sincos);
						}
					}

					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						// The drop grows with time, for example 50 at timer 0 and 1300 at timer
						// 25. The other objects drop a flat 50.
						llscene[i1].point[i2].localY -= ((timer + 1) * 50);
					}

				}
				else
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 50;
					}
				}

				llscene[i1].localRotate(0, 0, 0, sincos);
			}
		}
		// Objects 26 and up rise for the first frames, timers 27 to 33, while objects 0 to 25 sink
		// by 3 every frame.
		if (timer > 26 && timer < 52)
		{
			if (timer < 34)
			{
				for (int i1 = 26; i1 < lcnt3; i1++)
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 10;
					}
					llscene[i1].localRotate(0, 0, 0, sincos);
				}
			}
			for (int i1 = 0; i1 < 26; i1++)
			{
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY += 3;
				}
				llscene[i1].localRotate(0, 0, 0, sincos);
			}
		}

		// Three groups are turned around llshead together with the same CamRotate steps, so they
		// keep their places relative to each other. Objects 33 and 38 are handled separately
		// below.
		if (timer > 40 && timer < 52)
		{
			for (int i1 = 26; i1 < 29; i1++)
			{
				if (timer < 44)
				{
					llscene[i1].CamRotate(-3, 1, -13, llshead, sincos);
				}
				if (timer > 43 && timer < 47)
				{
					llscene[i1].CamRotate(0, 0, 8, llshead, sincos);
				}
				if (i1 != 26 && i1 != 27 && timer < 47)
				{
					llscene[i1].AroundpRotate(0, 0, 0, origin, sincos);
				}
				if (timer > 46 && timer < 52)
				{
					llscene[i1].AroundpRotate(15, 0, 0, origin1, sincos);
				}
				if (i1 != 26 && i1 != 27)
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 620;
					}
				}
				if (i1 != 26 && i1 != 27)
				{
					llscene[i1].localRotate(0, 0, 0, sincos);
				}
				if (timer > 46)
				{
					llscene[i1].localRotate(0, 0, 0, sincos);
				}
			}

			for (int i1 = 31; i1 < 43; i1++)
			{
				if (timer < 44)
				{
					llscene[i1].CamRotate(-3, 1, -10, llshead, sincos);
				}
				if (timer > 43 && timer < 47)
				{
					llscene[i1].CamRotate(0, 0, 8, llshead, sincos);
				}
				if (timer > 46 && timer < 52)
				{
					llscene[i1].CamRotate(2, 0, -12, llshead, sincos);
				}
				if (i1 != 33 && i1 != 38)
				{
					llscene[i1].AroundpRotate(0, 0, 0, origin, sincos);
				}
				if (i1 != 33 && i1 != 38)
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 620;
					}
				}
				if (i1 != 33 && i1 != 38)
				{
					llscene[i1].localRotate(0, 0, 0, sincos);
				}
			}

			for (int i1 = 49; i1 < 54; i1++)
			{
				if (timer < 44)
				{
					llscene[i1].CamRotate(-3, 1, -10, llshead, sincos);
				}
				if (timer > 43 && timer < 47)
				{
					llscene[i1].CamRotate(0, 0, 8, llshead, sincos);
				}
				if (timer > 46 && timer < 52)
				{
					llscene[i1].CamRotate(2, 0, -12, llshead, sincos);
				}
				llscene[i1].AroundpRotate(0, 0, 0, origin, sincos);
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY -= 620;
				}
				llscene[i1].localRotate(0, 0, 0, sincos);
			}

		}

		if (timer > 52 && timer < 58)
		{
			for (int i1 = 31; i1 < 43; i1++)
			{
				if (timer != 57)
				{
					llscene[i1].CamRotate(0, 0, 15, llshead, sincos);
				}
				if (timer == 57)
				{
					// At the last frame of this phase, zeroing the per-point angles cancels the
					// 15-degree turns added in the frames before.
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].xDeg3 = 0;
						llscene[i1].point[i2].yDeg3 = 0;
						llscene[i1].point[i2].zDeg3 = 0;
					}
					llscene[i1].CamRotate(0, 0, 0, llshead, sincos);
				}
				if (i1 != 33 && i1 != 38)
				{
					llscene[i1].AroundpRotate(0, 0, 0, origin, sincos);
				}
				else
				{
					if (i1 == 33)
					{
						llscene[i1].AroundpRotate(0, 0, 0, lhair, sincos);
					}
					if (i1 == 38)
					{
						llscene[i1].AroundpRotate(0, 0, 0, lhair2, sincos);
					}
				}
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY -= 320;
					llscene[i1].point[i2].localX -= 80;
				}
				llscene[i1].localRotate(0, 0, 0, sincos);
			}

			for (int i1 = 49; i1 < 54; i1++)
			{
				if (timer != 57)
				{
					llscene[i1].CamRotate(0, 0, 15, llshead, sincos);
				}
				if (timer == 57)
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].xDeg3 = 0;
						llscene[i1].point[i2].yDeg3 = 0;
						llscene[i1].point[i2].zDeg3 = 0;
					}
					llscene[i1].CamRotate(0, 0, 0, llshead, sincos);
				}
				llscene[i1].AroundpRotate(0, 0, 0, origin, sincos);
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY -= 320;
					llscene[i1].point[i2].localX -= 80;
				}
				llscene[i1].localRotate(0, 0, 0, sincos);
			}

		}

		if (timer > 34 && timer < 52)
		{
			// random jitter of the hat and the hair
			int hatSwing = (int) (Math.random() * 10);
			if (timer < 47)
			{
				for (int i1 = 26; i1 < 28; i1++)
				{
					// Timer 35 tips the hat by -25, and timer 46 adds 25 plus the swing, so the
					// hat roughly returns. The sign flips with timer parity, so the jitter goes
					// back and forth.
					if (timer == 35)
					{
						llscene[i1].AroundpRotate(-25, 0, 0, lhat, sincos);
					}
					else if (timer % 2 == 0)
					{
						llscene[i1].AroundpRotate(-hatSwing, 0, 0, lhat, sincos);
					}
					else
					{
						llscene[i1].AroundpRotate(hatSwing, 0, 0, lhat, sincos);
					}
					if (timer == 46)
					{
						llscene[i1].AroundpRotate(25 + hatSwing, 0, 0, lhat, sincos);
					}
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 620;
					}
					llscene[i1].localRotate(0, 0, 0, sincos);
				}
			}

			// New random values every frame, so the hair motion differs from run to run.
			int i3 = (int) (Math.random() * 25);
			int i4 = (int) (Math.random() * 20);

			if (timer % 2 == 0)
			{
				llscene[33].AroundpRotate(-i3, -i4, 0, lhair, sincos);
			}
			else
			{
				llscene[33].AroundpRotate(i3, i4, 0, lhair, sincos);
			}
			for (int i2 = 0; i2 < llscene[33].numPoints; i2++)
			{
				llscene[33].point[i2].localY -= 620;
			}
			llscene[33].localRotate(0, 0, 0, sincos);

			// Each point of object 38 gets its own random swing around lhair2, so the strands move
			// apart from each other.
			for (int i1 = 0; i1 < llscene[38].numPoints; i1++)
			{
				int strandSwing = (int) (Math.random() * 10);
				if (timer % 2 == 0)
				{
					llscene[38].point[i1].AroundpRotate(-strandSwing, 0, 0, lhair2, sincos);
				}
				else
				{
					llscene[38].point[i1].AroundpRotate(strandSwing, 0, 0, lhair2, sincos);
				}
				llscene[38].point[i1].localY -= 620;
			}
			llscene[38].localRotate(0, 0, 0, sincos);
		}

		if (timer > 57 && timer < 65)
		{
			for (int i1 = 29; i1 < lcnt3; i1++)
			{
				if (i1 == lcnt3 - 2 || i1 == lcnt3 - 1)
				{
					// step runs 0 to 6 here, so the step 6-7 branch only ever sees step 6.
					int step = (timer - 58);

					if (step < 2)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 1 && step < 4)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 3 && step < 6)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 5 && step < 8)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						// Gives 370 at step 0 up to 670 at step 6. The phase after timer 64 starts
						// from 670, so the two phases join without a jump.
						llscene[i1].point[i2].localY -= (320 + ((step + 1) * 50));
						llscene[i1].point[i2].localX -= 80;
					}
				}
				else
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 50;
					}
				}

				llscene[i1].localRotate(0, 0, 0, sincos);
			}
		}

		if (timer > 64)
		{
			for (int i1 = 29; i1 < lcnt3; i1++)
			{
				if (i1 == lcnt3 - 2 || i1 == lcnt3 - 1)
				{
					// This keeps counting past 7 until timer 73. From step 8 on, no swing branch
					// matches and the legs only move down.
					int step = (timer - 65);

					if (step < 2)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 1 && step < 4)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 3 && step < 6)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
					}
					if (step > 5 && step < 8)
					{
						if (i1 == lcnt3 - 2)
						{
							llscene[i1].AroundpRotate(4, 0, 0, llsleg, sincos);
						}
						if (i1 == lcnt3 - 1)
						{
							llscene[i1].AroundpRotate(-4, 0, 0, llsleg, sincos);
						}
					}
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						// For example 690 at step 0 and 850 at step 8.
						llscene[i1].point[i2].localY -= (670 + ((step + 1) * 20));
						llscene[i1].point[i2].localX -= 80;
					}
				}
				else
				{
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
						llscene[i1].point[i2].localY -= 20;
					}
				}

				llscene[i1].localRotate(0, 0, 0, sincos);
			}
		}

		// This runs after this frame's per-object moves. It lifts objects 26 and up by 750, then
		// turns and moves the whole scene to the framing used for timers 27 to 52.
		if (timer == 26)
		{
			for (int i1 = 26; i1 < lcnt3; i1++)
			{
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY += 750;
				}
			}
			for (int i1 = 0; i1 < lcnt3; i1++)
			{
				llscene[i1].localRotate(3, 90, 0, sincos);
				llscene[i1].translate(1175, -75, -2750);
			}
		}

		// Sets up the framing for timers 53 to 57. The numbers roughly undo the ones set at timer
		// 26, with extra offsets for object groups.
		if (timer == 52)
		{
			for (int i1 = 0; i1 < 26; i1++)
			{
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localY -= 156;
				}
			}
			for (int i2 = 0; i2 < llscene[28].numPoints; i2++)
			{
				llscene[28].point[i2].localY += 300;
			}
			for (int i1 = 29; i1 < lcnt3; i1++)
			{
				for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
				{
					llscene[i1].point[i2].localX -= 80;
					llscene[i1].point[i2].localY += 300;
				}
			}
			for (int i1 = 0; i1 < lcnt3; i1++)
			{
				llscene[i1].localRotate(-3, -87, 0, sincos);
				llscene[i1].translate(-1025, 75, 2750);
			}
		}

		// Clears the accumulated angles before setting a fresh orientation for the final phase.
		if (timer == 65)
		{
			for (int i1 = 0; i1 < lcnt3; i1++)
			{
				llscene[i1].xDeg = 0;
				llscene[i1].yDeg = 0;
				llscene[i1].zDeg = 0;
				llscene[i1].localRotate(30, 0, -240, sincos);
				llscene[i1].translate(900, 1000, 3250);
			}
		}

		if (timer == 73)
		{
			// switch to the next part and build its scene
			partnr = 30;
			// Reset here but incremented again before returning; see the last line of the method.
			timer = 0;
			cnter = 0;

			back = getImage(getCodeBase(), "lain5.jpg");
			// Fills a0001 with a 240x200 image, so a0001 needs at least 48000 entries. An
			// interrupted grab is swallowed, and the buffer is left as far as it got.
			grab = new PixelGrabber(back, 0, 0, 240, 200, a0001, 0, 240);
			try
			{
				grab.grabPixels();
			}
			catch (InterruptedException e)
			{
			}

			texture = new obj3d(0, 0, 3096, 2500, 5200);

			int w = 200;
			int h = 200;
			int z = 3096;
			int t = 200;

			// Builds 150 random strips of four points each, 600 points in all. x is in [-200,
			// 200), y in [-200, 200), the near end z2 in [-2048, 1048), and the length y2 in [100,
			// 299].
			for (int i1 = 0; i1 < 150; i1++)
			{
				int x = -(w) + (int) (Math.random() * (w * 2));
				int y = -(h) + (int) (Math.random() * (h * 2));
				int z2 = -2048 + (int) (Math.random() * z);
				int y2 = 100 + (int) (Math.random() * t);

				texture.addLocalPoint(x, y, z2);
				texture.addLocalPoint(x - 10, y, z2);
				texture.addLocalPoint(x, y, z2 - y2);
				texture.addLocalPoint(x - 10, y, z2 - y2);
			}
			// Two triangles per strip share corners 1 and 2, so strip k uses only points 4k to
			// 4k+3. The point loop above must add exactly four points per strip, in this order.
			for (int i1 = 0; i1 < 150; i1++)
			{
				texture.addLocalPoly(i1 * 4, i1 * 4 + 1, i1 * 4 + 2, 0, 392, 0);
				texture.addLocalPoly(i1 * 4 + 1, i1 * 4 + 3, i1 * 4 + 2, 0, 392, 0);
			}

			texture.setGNormals();
			texture.localRotate(0, 0, 0, sincos);
		}

		// This also runs in the frame that switches parts, so the next part starts with timer at
		// 1, not 0.
		timer++;
	}
	
}
