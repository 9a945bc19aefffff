import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

public class Lain extends Applet
    implements Runnable

{
  Graphics offGraphics;
  int picxsize;
  int picysize;

  int i;
  int i1;

  int timer = 0;

  int[] a000;
  int[] a100;
  int[] a0001;
  int[] stor, zdist;

  int cnt = 0, cnt1 = 0, cnter = 0, lcnt = 0, bcnt2 = 0, scnt3 = 0, lcnt2 = 0;

  Color c1 = new Color(0.42F, 0.51F, 0.75F);
  Color c2 = new Color(0.35F, 0.31F, 0.45F);

  int xturn = 0;

  int[] noise = new int[8000];

  point3d worigin = new point3d(0, 0, -10);
  point3d lhead = new point3d(0, 0, -290);

  obj3d[] lain2 = new obj3d[2];
  obj3d[] lain = new obj3d[2];
  obj3d[] lainbird2 = new obj3d[2];
  obj3d[] scene3 = new obj3d[2];

  SinCos sincos = new SinCos();

  double[] Stab = new double[361];
  double[] Ctab = new double[361];

  int partnr = 0;

  URL[] urls = new URL[6];

  /**
   * 13)
   * 
   */
  public void ShowPart13()
  {
    int k, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        a000[x + pix] = 0xff000000 + (y << 16) + (y << 8) + 128 + (y >> 1);
        a100[x + pix] = 0xff << 16;
      }

    for (k = 0; k < lcnt; k++)
    {
      for (p = 0; p < lain2[k].numPolys; p++)
      {
        // Only front-facing polygons are drawn, except objects 21 to 23, which are always shaded.
        if (lain2[k].poly[p].normal.rotoZ > 0 || k == 21 || k == 22 || k == 23)
          Shade_poly(lain2[k].poly[p], 0);

      }
      if (timer > 4 && timer < 10) lain2[k].translate(5, 0, 0);
    }

    // The three timer windows rotate the same object groups (0-2, 5-16, 26-29) around lhead; the
    // final rotation in the end block below is the negated sum of these steps (2*4+3*4+5*1 = 25 on
    // the first axis is undone by -5 and -25 only in part), so changing a window changes the final
    // pose.
    if (timer < 2)
    {
      for (k = 0; k < 3; k++)
      {
        lain2[k].AroundpRotate(4, 0, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 5; k < 17; k++)
      {
        lain2[k].AroundpRotate(4, 0, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 26; k < 30; k++)
      {
        lain2[k].AroundpRotate(4, 0, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
    }
    if (timer > 1 && timer < 5)
    {
      for (k = 0; k < 3; k++)
      {
        lain2[k].AroundpRotate(4, 3, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 5; k < 17; k++)
      {
        lain2[k].AroundpRotate(4, 3, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 26; k < 30; k++)
      {
        lain2[k].AroundpRotate(4, 3, 0, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
    }
    if (timer > 4 && timer < 10)
    {
      for (k = 0; k < 3; k++)
      {
        lain2[k].AroundpRotate(1, 0, 5, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 5; k < 17; k++)
      {
        lain2[k].AroundpRotate(1, 0, 5, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 26; k < 30; k++)
      {
        lain2[k].AroundpRotate(1, 0, 5, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
    }

    // Timer runs 0..10 then the part hands over to part 15 and resets the shared counters.
    if (++timer > 10)
    {
      partnr = 15;
      timer = 0;
      cnter = 0;
      cnt = 0;

      for (int b = 0; b < bcnt2; b++)
      {
        lainbird2[b].ResetTurn2();
        lainbird2[b].localRotate(0, -100, 15, sincos);
      }

      for (k = 0; k < 3; k++)
      {
        lain2[k].AroundpRotate(-5, 0, -25, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 5; k < 17; k++)
      {
        lain2[k].AroundpRotate(-5, 0, -25, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 26; k < 30; k++)
      {
        lain2[k].AroundpRotate(-5, 0, -25, lhead, sincos);
        lain2[k].localRotate(0, 0, 0, sincos);
      }

      for (k = 0; k < lcnt; k++)
      {
        // Pushes every object back by 3000 in z and raises all points by 1400 so the model starts
        // off-screen in the later part.
        lain2[k].translate(0, 0, 1500 * 2);
        lain2[k].xDeg = 45;
        lain2[k].yDeg = 0;
        lain2[k].zDeg = 0;
        for (int q = 0; q < lain2[k].numPoints; q++)
          lain2[k].point[q].localY += (1000 + 400);
        lain2[k].localRotate(0, 0, 0, sincos);
      }

      // random positions for the bird copies drawn in the next part
      for (int w = 1; w < 10; w++)
      {
        wx[w] = -250 + (int) (Math.random() * 500);
        wy[w] = -150 + (int) (Math.random() * 300);
        wz[w] = 2500 - (int) (Math.random() * 750);
      }
      // Slot 0 is fixed at the centre so one bird copy always starts straight ahead.
      wx[0] = 0;
      wy[0] = 0;
      wz[0] = 1000;
    }
  }
  

  /**
   * Only slots 0..9 are filled, and ShowPart14 reads slots 0..7.
   */
  int[] wx = new int[100], wy = new int[100], wz = new int[50];

  /**
   * 14)
   * 
   */
  public void ShowPart14()
  {
    int k, l, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        a000[x + pix] = 0xffebe6e8;
        a100[x + pix] = 0xff << 16;
      }

    for (k = 0; k < scnt3; k++)
    {
      for (p = 0; p < scene3[k].numPolys; p++)
      {
        if (scene3[k].poly[p].normal.rotoZ > 0)
          Shade_poly(scene3[k].poly[p], 0);
      }
      if (timer < 3) scene3[k].translate(-20, -5, 0);
      if (timer > 2 && timer < 6) scene3[k].translate(20, 0, 0);
      if (timer > 6 && timer < 9) scene3[k].translate(0, 5, 0);
    }

    for (int w = 0; w < 8; w++) // draw the bird at each stored position
    {
      for (int b = 0; b < bcnt2; b++)
      {
        // Each copy is drawn by shifting the bird to its slot and back, so the model itself is
        // left where it was after every copy.
        lainbird2[b].translate(wx[w], wy[w], wz[w]);
        for (p = 0; p < lainbird2[b].numPolys; p++)
        {
          Shade_poly(lainbird2[b].poly[p], 0);
        }
        lainbird2[b].translate(-wx[w], -wy[w], -wz[w]);
      }
      // Every stored copy moves 30 further away each frame.
      wz[w] += 30;
    }
    
    if (timer < 3) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(-20, -5, 0);
    if (timer > 2 && timer < 6) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(20, 0, 0);
    if (timer > 6 && timer < 9) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(0, 5, 0);
    
    // xturn counts 0..5: three frames flap the wings one way, three the other, since the two wing
    // objects turn in opposite directions.
    if (xturn < 3)
    {
      lainbird2[4].AroundpRotate(0, -10, 0, worigin, sincos);
      lainbird2[5].AroundpRotate(0, 10, 0, worigin, sincos);
      lainbird2[4].localRotate(0, 0, 0, sincos);
      lainbird2[5].localRotate(0, 0, 0, sincos);
    }
    if (xturn > 2)
    {
      lainbird2[4].AroundpRotate(0, 10, 0, worigin, sincos);
      lainbird2[5].AroundpRotate(0, -10, 0, worigin, sincos);
      lainbird2[4].localRotate(0, 0, 0, sincos);
      lainbird2[5].localRotate(0, 0, 0, sincos);
    }
    xturn = (xturn + 1) % 6;

    if (++timer > 9)
    {
      partnr = 16;
      timer = 0;
      cnter = 0;
      cnt = 0;

      // Asks the browser to open the third URL in the frame named bott when this part ends.
      getAppletContext().showDocument(urls[2], "bott");

      // Clears the colour buffer so the next part starts from black.
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          a000[x + pix] = 0;

    }

  }

  String text[] = new String[11];

  /**
   * 15-1)
   * 
   */
  public void ShowPart15_1()
  {

    offGraphics.setColor(c1);
    offGraphics.fillRect(0, 0, 240, 200);

    Font font1 = new Font("Arial", Font.BOLD, 40);
    offGraphics.setFont(font1);

    offGraphics.setColor(Color.red);
    offGraphics.drawString("nullcrew", -(timer << 1), 30);
    offGraphics.drawString("brings together java and anime", -(timer << 2), 140);

    offGraphics.setColor(Color.black);
    Font fontz = new Font("Arial", Font.BOLD, 60);
    offGraphics.setFont(fontz);
    offGraphics.drawString("1999 / 20 / 2", -100 + (timer << 1), 150);

    if (timer > 8)
    {
      Font font2 = new Font("Arial", Font.BOLD, 40);
      offGraphics.setFont(font2);
      offGraphics.drawString("NO PLACE", 10, 190);
    }

    Font font2 = new Font("Arial", Font.PLAIN, 8);
    offGraphics.setFont(font2);

    // Ten lines of text scroll up by one pixel per frame; text[l] entries must be set beforehand.
    for (int l = 0; l < 10; l++)
      offGraphics.drawString(text[l], 40, 0 + l * 12 - timer);

    // Uses equality, so timer has to be advanced elsewhere to exactly 14 for this hand-over to
    // happen.
    if (timer == 14)
    {
      partnr = 17;
      timer = 0;
      cnter = 0;
    }
  }

  
  /**
   * 15-2)
   * 
   */
  public void ShowPart15_2()
  {
    for (int y = 0; y < picysize; y += 2)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        // The 7597 modulus keeps the index inside the 8000-entry noise table while cnter keeps
        // growing across frames; only even rows are written, odd rows keep their previous
        // contents.
        int co = noise[(cnter++) % 7597];
        // The alpha byte is 255 - 16*timer, so it falls by 16 per frame; once timer passes 15 the
        // shifted value goes negative and corrupts the packed colour.
        a000[x + pix] = ((255 - (timer << 4)) << 24) + (co << 16) + (co << 8) + co;

      }
    timer++;
  }
  
  Image text1, text2, text3, text4;

  /**
   * 16-1) 
   *
   */
  public void ShowPart16_1()
  {
    offGraphics.setColor(Color.black);

    Font f1 = new Font("Arial", Font.BOLD, 60);

    if (timer > 18 && timer < 28)
      f1 = new Font("Arial", Font.BOLD, 60 + ((timer - 18) << 1));

    offGraphics.setFont(f1);

    offGraphics.drawImage(text2, 20, -180 + timer, this);

    if (timer < 16) offGraphics.drawImage(text3, 190, 50 - timer, this);
    
    if (timer > 18 && timer < 28) offGraphics.drawImage(text4, -20, 30, this);
    // Draws text4 scaled up from its 320x80 source rectangle, growing by one pixel per frame on
    // every side.
    if (timer > 26 && timer < 52) offGraphics.drawImage(text4, -20 - timer, 30 - timer, 320 + timer, 110 + timer, 0, 0, 320, 80, this);
    offGraphics.drawImage(text1, 40, 60 - timer, this);
    if (timer < 28) offGraphics.drawString("1999 / 20 / 2", -82 + (timer << 1), 150);

    if (timer < 8)
    {
      Font font2 = new Font("Arial", Font.BOLD, 40);
      offGraphics.setFont(font2);
      offGraphics.drawString("NO NATION", 10, 190);
    }
    if (timer > 8 && timer < 14)
    {
      Font font2 = new Font("Arial", Font.BOLD, 40);
      offGraphics.setFont(font2);
      offGraphics.drawString("NO POSITION", 10, 190);
    }

    if (timer > 4 && timer < 8) offGraphics.drawString("NO RACE", -15, 60);

    f1 = new Font("Arial", Font.PLAIN, 9);
    offGraphics.setFont(f1);
    offGraphics.setColor(c2);
    offGraphics.drawString("serial experiment", 100, 50);

    if (timer > 7 && timer < 13)
    {
      f1 = new Font("Arial", Font.PLAIN, 11);
      offGraphics.setFont(f1);
      offGraphics.setColor(Color.red);
      offGraphics.drawString("LAIN0X0" + (245065 + timer), 100, 65);
    }
    
    if (timer > 22)
    {
     offGraphics.setColor(Color.white);
        f1 = new Font("Arial", Font.PLAIN, 55);
        offGraphics.setFont(f1);
        offGraphics.drawString("Break through", 230 - (timer - 22) * 5, 70);
    }
  }

  
  /**
   * 16-2)
   * 
   */
  public void ShowPart16_2()
  {

    if (timer < 18)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
        {
          int colo = noise[cnter] >> 1;
          // Blend weights run 0..255; with cnt at 0 the result is plain 255, and as cnt goes
          // negative (it is reduced by 8 per frame below) the value moves away from white past
          // 255, e.g. cnt=-8, colo=100 gives (263*255 - 800)>>8 = 258.
          int f = (((255 - cnt) * 255) + cnt * colo) >> 8;
          int f1 = (((255 - cnt1) * 255) + cnt1 * colo) >> 8;
          // Only every other pixel of the checkerboard advances the noise index, so each noise
          // value is used for two neighbouring pixels; the modulus keeps cnter inside the
          // 8000-entry noise table.
          if (((x + y) % 2) == 0) cnter = ((cnter + 1) % 7597);
          a000[x + pix] = 0xff000000 + ((f) << 16) + ((f1) << 8) + f1;
        }
    }

    if (timer > 17 && timer < 20)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          a000[x + pix] = stor[x + pix];  
    }

    if (timer > 58)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
        {
          int x1 = x >> 1, y1 = y >> 1;
          // x and y are halved, so each source sample covers a 2x2 block; the angle index is timer
          // plus a per-pixel zdist offset, taken modulo 360 to stay inside the 361-entry tables.
          int xa = 120 + (int) ((float) (x1 - 120) * Ctab[(timer + zdist[x1
              + y1 * picxsize]) % 360]), ya = 120
              + (int) ((float) (y1 - 120) * Stab[(timer + zdist[x1 + y1 * picxsize])
                  % 360]);
          if (xa >= 0 && xa < 240 && ya >= 0 && ya < 200)
            a000[x + y * picxsize] = stor[xa + ya * picysize];

        }
    }
    timer++;
    cnt -= 8;
    cnt1 -= 8;

    // After timer passes 9 it advances by two per frame, so the later time windows below are
    // crossed twice as fast.
    if (timer > 9) timer++;
    if (timer > 16)
    {
      cnt = 0;
      cnt1 = 0;
    }
    // xturn is used here as a 0..256 blend weight in steps of 32, not as the 0..5 bird wing
    // counter used in part 14.
    if (xturn < 256 && (timer < 20 || timer > 54)) xturn += 32;
    if (timer > 26 && xturn > 0 && timer < 42) xturn -= 32;
    if (timer > 42 && timer < 44)
    {
      for (int k = 0; k < lcnt2; k++)
        lain[k].translate(3 * 45, -10, -100 * 25);
    }

    // Moves lain back by the offset applied in the 43 window, plus extra, before part 19 starts;
    // the 42..44 window only fires on the single odd timer value 43 reached by double stepping.
    if (timer > 80)
    {
      partnr = 19;
      timer = 0;
      cnter = 0;
      cnt = 0;
      xturn = 0;
      for (int k = 0; k < lcnt2; k++)
        lain[k].translate(375, 225, 4500);

    }

  }
  
  /**
   * 16-3)
   * 
   */
  public void ShowPart16_3()
  {
    int k, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        a0001[x + pix] = 0;
        a100[x + pix] = 0xff << 16;
      }

    for (k = 0; k < lcnt2; k++)
    {
      for (p = 0; p < lain[k].numPolys; p++)
        if (lain[k].poly[p].normal.rotoZ > 0)
          Shade_poly(lain[k].poly[p], 1);
    }

    if (timer < 19)
    {
      for (k = 0; k < 2; k++)
      {
        lain[k].AroundpRotate(3, 0, 3, lhead, sincos);
        lain[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 7; k < 17; k++)
      {
        lain[k].AroundpRotate(3, 0, 3, lhead, sincos);
        lain[k].localRotate(0, 0, 0, sincos);
      }
      for (k = 26; k < 30; k++)
      {
        lain[k].AroundpRotate(3, 0, 3, lhead, sincos);
        lain[k].localRotate(0, 0, 0, sincos);
      }
    }

    // Fades the newly shaded model into the existing image with weight xturn/256; only pixels
    // whose blue byte is non-zero are blended.
    if (xturn < 256)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          if ((a0001[x + pix] & 255) > 0)
          {
            int r2 = (a0001[x + pix] >> 16) & 255;
            int r1 = (a000[x + pix] >> 16) & 255;

            int g2 = (a0001[x + pix] >> 8) & 255;
            int g1 = (a000[x + pix] >> 8) & 255;

            int b2 = (a0001[x + pix]) & 255;
            int b1 = (a000[x + pix]) & 255;

            int r = (((255 - xturn) * r1) + xturn * r2) >> 8;
            int b = (((255 - xturn) * b1) + xturn * b2) >> 8;
            int g = (((255 - xturn) * g1) + xturn * g2) >> 8;

            a0001[x + pix] = 0xff000000 + ((r) << 16) + ((g) << 8) + b;
          }
    }
  }
}
