import java.applet.Applet;
import java.net.URL;

public class Lain extends Applet implements Runnable {

 int i, i1, timer=0;
  int a000[], a100[], a0002[];
  int cnt=0, cnter=0, lcnt = 0, bcnt2=0, scnt2=0;

 
  viewPoint camera = new viewPoint(1);

  SinCos sincos = new SinCos(); 

  int picxsize, picysize, xturn = 0;
  int []noise = new int[8000];
  point3d worigin= new point3d(0,0,-10);
  point3d lhead = new point3d(0,0,-290);
  obj3d lain2[] = new obj3d[2];
        obj3d scene2[] = new obj3d[2];
        obj3d lainbird2[] = new obj3d[2];
int []wx = new int[100], wy = new int [100], wz = new int[50];
       int partnr= 0;
       URL[] urls = new URL[6];

// midpoint circle, plotting all eight octants into a0002
public void Mono_Circle(int x0,int y0,int radius, int color)
{	int dx,dy,err;
	
	dx=0; dy=radius;err=1-radius;
	// Every octant point is bounds-checked before it is written into a0002. Row 0 and column 0 are
	// excluded because the tests use > 0.
	if( (x0+dx)>0 && (x0+dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) a0002[ (x0+dx) + (y0+dy) * picxsize] = color;
	if( (x0-dx)>0 && (x0-dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) a0002[ (x0-dx) + (y0+dy) * picxsize] = color;
	if( (x0+dx)>0 && (x0+dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) a0002[ (x0+dx) + (y0-dy) * picxsize] = color;
	if( (x0-dx)>0 && (x0-dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) a0002[ (x0-dx) + (y0-dy) * picxsize] = color;
	if( (x0+dy)>0 && (x0+dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) a0002[ (x0+dy) + (y0+dx) * picxsize] = color;
	if( (x0-dy)>0 && (x0-dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) a0002[ (x0-dy) + (y0+dx) * picxsize] = color;
	if( (x0+dy)>0 && (x0+dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) a0002[ (x0+dy) + (y0-dx) * picxsize] = color;
	if( (x0-dy)>0 && (x0-dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) a0002[ (x0-dy) + (y0-dx) * picxsize] = color;
	while(dx<dy)
	{	if(err<0) dx++;
		else { dx++; dy--; }
		// The midpoint error term is updated with the already-incremented dx (and dy), so these
		// lines must stay after the step above.
		if(err <0 ) err += 2*dx+ 1;
		else err += 2*(dx-dy)+1;
		if( (x0+dx)>0 && (x0+dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) a0002[ (x0+dx) + (y0+dy) * picxsize] = color;
		if( (x0-dx)>0 && (x0-dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) a0002[ (x0-dx) + (y0+dy) * picxsize] = color;
		if( (x0+dx)>0 && (x0+dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) a0002[ (x0+dx) + (y0-dy) * picxsize] = color;
		if( (x0-dx)>0 && (x0-dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) a0002[ (x0-dx) + (y0-dy) * picxsize] = color;
		if( (x0+dy)>0 && (x0+dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) a0002[ (x0+dy) + (y0+dx) * picxsize] = color;
		if( (x0-dy)>0 && (x0-dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) a0002[ (x0-dy) + (y0+dx) * picxsize] = color;
		if( (x0+dy)>0 && (x0+dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) a0002[ (x0+dy) + (y0-dx) * picxsize] = color;
		if( (x0-dy)>0 && (x0-dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) a0002[ (x0-dy) + (y0-dx) * picxsize] = color;
	}
}
public void Mono_poly(polygon test)
{ 
     POLY3_2 poly2 = new POLY3_2();
     int mini=0,minj=0, temp=0;
     poly2.x[0] = test.p1.x2d; 
     poly2.y[0] = test.p1.y2d;
     poly2.x[1] = test.p2.x2d; 
     poly2.y[1] = test.p2.y2d;
     poly2.x[2] = test.p3.x2d; 
     poly2.y[2] = test.p3.y2d;
     temp =0;
     for(int k=0;k<3;k++)
      { 
         // Here the bound is the exact picture edge. The triangle is culled only when all three
         // vertices lie outside the picture.
         if (poly2.x[k] <0 || poly2.x[k] > picxsize || poly2.y[k] < 0 || poly2.y[k] > picysize) temp++;
      }
     // Every vertex must be in front of the viewer (z3d > 0). This also keeps depth values that
     // divide later positive.
     if(temp < 3 && test.p1.z3d > 0 && test.p2.z3d > 0 && test.p3.z3d > 0)
      {   
      
          azpoly3(poly2,test.p1.z3d,test.p2.z3d,test.p3.z3d,test.red, test.green, test.blue);
      } 
}
  
  public void Shade_poly(polygon test, int mode){

     POLY3_2 poly2 = new POLY3_2();
     int mini=0,minj=0, temp=0,dot1=0, dot2=0, dot3=0;
     poly2.x[0] = test.p1.x2d; 
     poly2.y[0] = test.p1.y2d;
     poly2.x[1] = test.p2.x2d; 
     poly2.y[1] = test.p2.y2d;
     poly2.x[2] = test.p3.x2d; 
     poly2.y[2] = test.p3.y2d;
     temp =0;
     for(int k=0;k<3;k++)
      { 
         // A vertex counts as off-screen only when it lies more than 20 pixels outside the
         // picture. The triangle is culled only when all three vertices are off-screen or any
         // vertex has z3d <= 0.
         if (poly2.x[k] <-20 || poly2.x[k] > picxsize+20 || poly2.y[k] < -20 || poly2.y[k] > picysize+20) temp++;
      }
     if(temp < 3 && test.p1.z3d > 0 && test.p2.z3d > 0 && test.p3.z3d > 0)
      { 
         dot1 =0;
         dot2 =0;
         dot3 =0;
         test.p1.normal.calcLength();
         test.p2.normal.calcLength();
         test.p3.normal.calcLength();
         double dist1 = 1.0 + test.p1.normal.length;
         double dist2 = 1.0 + test.p2.normal.length;
         double dist3 = 1.0 + test.p3.normal.length;
            for(int l=0;l<1;l++)
             {
                 // Shifting left by 8 scales the light term to 0..256. Each normal's length is
                 // offset by 1.0 (dist1..dist3), which keeps a zero-length normal from dividing by
                 // zero.
                 int dummy1 = (int)((dotProduct(test.p1.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist1));
                 int dummy2 = (int)((dotProduct(test.p2.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist2));
                 int dummy3 = (int)((dotProduct(test.p3.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist3));
                 // Negative values mean the vertex faces away from the light. They are dropped so
                 // back-lit vertices get no light, only their base color.
                 if ( dummy1 > 0) dot1 += dummy1;
                 if ( dummy2 > 0) dot2 += dummy2;
                 if ( dummy3 > 0) dot3 += dummy3;
             }
          // The light is clamped to 255 before the polygon's base color is added. The final
          // intensity can therefore exceed 255 by up to test.color.
          if ( dot1 > 255) dot1 = 255;
          if ( dot2 > 255) dot2 = 255;
          if ( dot3 > 255) dot3 = 255;
           dot1 += test.color;
           dot2 += test.color;
           dot3 += test.color;
          if(mode==0) gzpoly3(poly2,dot1,test.p1.z3d,dot2,test.p2.z3d,dot3,test.p3.z3d,test.red, test.green, test.blue);
          else gzpoly3_2(poly2,dot1,test.p1.z3d,dot2,test.p2.z3d,dot3,test.p3.z3d,test.red, test.green, test.blue);
       
        } 
  }
public void ShowPart()
 {       
         // Only every second row is written, which leaves the odd rows of a000 as they were. This
         // gives the scanline look.
         for (int j=0;j < picysize;j+=2)
         {
              for (int i=0;i < picxsize;i++) 
              {
                   // Steps cnter through a noise table of 8000 entries, modulo 7597. The modulo
                   // keeps the index inside the table, and the odd period keeps the grain from
                   // lining up with rows.
                   int ii = noise[(cnter++)%7597];
                   // Scales the source pixel by a noise factor and shifts right by 8, so a factor
                   // of 256 leaves the pixel unchanged. For example, a pixel of 200 times a factor
                   // of 128 gives (200*128)>>8 = 100.
                   int zz = (a0002[(i)+j*picxsize] * ii) >> 8;
                   // Sets alpha to 0xFF (-16777216 is 0xFF000000) and adds the shaded value into
                   // the low byte, so the pixel comes out blue. A zz of 0..255 stays in the blue
                   // channel.
                   a000[i+j*picxsize]= (-16777216) + zz;
              }
         }
         timer++;
         // Each block switches partnr on its own timer. It also resets cnter, and in the last case
         // cnt, so the next part starts from zero. The checks use == for parts 5 and 11, so timer
         // must not skip past 30 or 60.
         if (timer > 23 && partnr == 0)
         {
             partnr = 1;
             cnter=0;
             timer=0;
         }
         if (timer > 15 && partnr == 2)
         {
              partnr = 3;
              cnter=0;
              timer=0;
         }
         if (timer == 30 && partnr == 5)
         {
              partnr = 6;
              timer = 0;
              cnter=0;
         }
         if (timer == 60 && partnr == 11)
         {
             partnr = 12;
             timer = 0;
             cnter = 0;
             cnt = 0;
         }
}
public void ShowPart10()
 {  
      for (int j=0;j < picysize;j++) 
         {
              for (int i=0;i < picxsize;i++)
              {
                  a000 [i+j*picxsize] = 0;
                  a100 [i+j*picxsize] = (255<<16) + 0;
              }
        }
        for (int k=0;k<bcnt2;k++)
        {
              for (int i = 0; i < lainbird2[k].numPolys; i++)
              {
                   Shade_poly(lainbird2[k].poly[i],0);
              }
              // Birds fly in for the first 14 frames. From frame 14 to 27 they turn while sliding
              // right by 2 units per frame.
              if (timer < 14) lainbird2[k].translate(-12,-5,150);
              if (timer > 13 && timer < 28) 
              {
                   lainbird2[k].localRotate(-3,7,0,sincos);
                   lainbird2[k].translate(-15+((timer - 13)<<1),-5,30);
              }
        }        
        if(timer < 24)
        {
              if(xturn<3) 
              {
                   // Objects 4 and 5 swing in opposite directions for 3 frames and then reverse.
                   // xturn cycles 0..5, so the net rotation is zero every 6 frames. This needs
                   // bcnt2 > 5.
                   lainbird2[4].AroundpRotate(0,-10,0,worigin,sincos);
                   lainbird2[5].AroundpRotate(0,10,0,worigin,sincos);
                   lainbird2[4].localRotate(0,0,0,sincos);
                   lainbird2[5].localRotate(0,0,0,sincos);
              }
              if(xturn>2) 
              {
                   lainbird2[4].AroundpRotate(0,10,0,worigin,sincos);
                   lainbird2[5].AroundpRotate(0,-10,0,worigin,sincos);
                   lainbird2[4].localRotate(0,0,0,sincos);
                   lainbird2[5].localRotate(0,0,0,sincos);
              }
              xturn = (xturn+1)%6;
        }
        timer++;
        if (timer > 28)
         {
             partnr = 11;
             timer = 50;
             cnter=0;
             cnt=0;
             xturn=0;
             // Opens urls[1] in the "bott" frame as part 11 starts.
             getAppletContext().showDocument(urls[1], "bott");
             for(int jj=0;jj<bcnt2;jj++)
           {
                lainbird2[jj].ResetTurn2();
                lainbird2[jj].localRotate(0,310,0,sincos);
                lainbird2[jj].translate(60,75,-3000);
           }
           for(int k=1;k<10;k++)
           {
                 // Entries 1..9 get random offsets for the flock copies. Entry 0 stays at the
                 // origin, so the first copy draws the bird in place.
                 wx[k] = -80 + (int) (Math.random()*160.0);
                 wy[k] = -k*40;
                 wz[k] = 250-(int)(Math.random()*600.0);
           }
           wx[0]=0;
           wy[0]=0;
           wz[0]=0;
         }
} 

public void ShowPart11()
 {  
      for (int j=0;j < picysize;j++) 
         {
              for (int i=0;i < picxsize;i++)
              {
                  // This builds a vertical gradient with red and green equal to j and blue equal
                  // to 128 + j/2. It assumes picysize stays at or below 256 so the channels do not
                  // carry into each other.
                  a000 [i+j*picxsize] = (-16777216) + (j<<16) + (j<<8) + 128 + (j >> 1);
                  a100 [i+j*picxsize] = (255<<16) + 0;
              }
        }
           for(int k=0;k<10;k++)
           {
            for (int kk=0;kk<bcnt2;kk++)
             {
                 // Each copy is drawn by translating the bird out, shading it and translating it
                 // back. The two translations must stay paired or the bird drifts.
                 lainbird2[kk].translate(wx[k],wy[k],wz[k]);
                 for (int i = 0; i < lainbird2[kk].numPolys; i++)
                 {
                    Shade_poly(lainbird2[kk].poly[i],0);
                 }
                 lainbird2[kk].translate(-wx[k],-wy[k],-wz[k]);
             }
                // Each copy moves every frame, so its position depends on how many frames part 11
                // runs.
                wy[k] += 21;
                wz[k] += 30;
           }
        if(xturn<3) 
        {
              lainbird2[4].AroundpRotate(0,-10,0,worigin,sincos);
              lainbird2[5].AroundpRotate(0,10,0,worigin,sincos);
              lainbird2[4].localRotate(0,0,0,sincos);
              lainbird2[5].localRotate(0,0,0,sincos);
        }
        if(xturn>2) 
        {
              lainbird2[4].AroundpRotate(0,10,0,worigin,sincos);
              lainbird2[5].AroundpRotate(0,-10,0,worigin,sincos);
              lainbird2[4].localRotate(0,0,0,sincos);
              lainbird2[5].localRotate(0,0,0,sincos);
        }
              xturn = (xturn+1)%6;
        timer++;
        if (timer > 10)
         {
             partnr = 13;
             timer = 0;
             cnter=0;
             cnt=0;
             xturn=0;
             for(int jj=0;jj<bcnt2;jj++)
             {
                lainbird2[jj].ResetTurn2();
                lainbird2[jj].localRotate(0,70,0,sincos);
             }
             for(int k=1;k<10;k++)
             {
                wx[k] = -70*k + (int) (Math.random()*75.0);
                wy[k] = -k*50;
                wz[k] = 1750-(int)(Math.random()*2500.0);
             }
             wx[0]=0;
             wy[0]=0;
             wz[0]=0;
         }
} 
  public void ShowPart12()
   {
        for (int j=0;j < picysize;j++) 
        {
            for (int i=0;i < picxsize;i++)
            {
                a000 [i+j*picxsize] = 0;
                a100 [i+j*picxsize] = (255<<16) + 0;
            }
        }
       
         for (int k=0;k < scnt2;k++)
         {
              for (int i=0;i < scene2[k].numPolys;i++)
              {
                  // Scene polygons are drawn only when their rotated normal has a positive z,
                  // which culls back faces. For lain2, parts 21–23 are always drawn.
                  if (scene2[k].poly[i].normal.rotoZ>0) Shade_poly(scene2[k].poly[i],0);
              }
       }
       for (int k=0;k < lcnt;k++)
       {
             for (int i=0;i < lain2[k].numPolys;i++)
             {
                 if (lain2[k].poly[i].normal.rotoZ>0 || k==21 || k==22 || k==23)
                    Shade_poly(lain2[k].poly[i],0);
             }
       }
           // Only 8 of the 10 flock copies are drawn in part 12.
           for(int k=0;k<8;k++)
           {
            for (int kk=0;kk<bcnt2;kk++)
             {
                 lainbird2[kk].translate(wx[k],wy[k],wz[k]);
                 for (int i = 0; i < lainbird2[kk].numPolys; i++)
                 {
                    Shade_poly(lainbird2[kk].poly[i],0);
                 }
                 lainbird2[kk].translate(-wx[k],-wy[k],-wz[k]);
             }
                wy[k] += 21;
                wx[k] += 30;
           }
        if(timer < 4)
        {
              for(int j=0; j <3;j++)
              {
                   // For 4 frames these parts of lain2 rotate around lhead by 4 per frame, 16 in
                   // total. The -16 below undoes exactly that on exit.
                   lain2[j].AroundpRotate(4,0,0,lhead,sincos);
                   lain2[j].localRotate(0,0,0,sincos);
              }
              for(int j=5; j <17;j++)
              {
                   lain2[j].AroundpRotate(4,0,0,lhead,sincos);
                   lain2[j].localRotate(0,0,0,sincos);
              }
              for(int j=26; j <30;j++)
              {
                   lain2[j].AroundpRotate(4,0,0,lhead,sincos);
                   lain2[j].localRotate(0,0,0,sincos);
              }
        }
        if(xturn<3) 
        {
              lainbird2[4].AroundpRotate(0,-10,0,worigin,sincos);
              lainbird2[5].AroundpRotate(0,10,0,worigin,sincos);
              lainbird2[4].localRotate(0,0,0,sincos);
              lainbird2[5].localRotate(0,0,0,sincos);
        }
        if(xturn>2) 
        {
              lainbird2[4].AroundpRotate(0,10,0,worigin,sincos);
              lainbird2[5].AroundpRotate(0,-10,0,worigin,sincos);
              lainbird2[4].localRotate(0,0,0,sincos);
              lainbird2[5].localRotate(0,0,0,sincos);
        }
        xturn = (xturn+1)%6;
        timer++;
        if (timer > 12)
        {
             partnr = 14;
             timer = 0;
             cnter=0;
             xturn=0;
             cnt=0;
             for(int j=0; j <3;j++)
             {
                   lain2[j].AroundpRotate(-16,0,0,lhead,sincos);
             }
             for(int j=5; j <17;j++)
             {
                   lain2[j].AroundpRotate(-16,0,0,lhead,sincos);
             }
             for(int j=26; j <30;j++)
             {
                   lain2[j].AroundpRotate(-16,0,0,lhead,sincos);
             }
             for(int jj=0;jj<lcnt;jj++)
             {
                lain2[jj].translate(-35,-25,-1350);
                lain2[jj].localRotate(0,0,0,sincos);
             }
         }  
      } 
  
              
}
