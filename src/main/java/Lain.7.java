import java.applet.Applet;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class Lain extends Applet implements Runnable
{
 int i,i1,timer=0;
 int a000[],a100[],a0002[],a0001[],tex[];
 int cnt=0,cnt2=0,cnter=0;
 int lcnt=0,lcnt2=0;
 int scnt5=0;
 Image back;
 SinCos sincos=new SinCos();
 PixelGrabber grab;
 int picxsize,picysize;
 int yturn=0,xturn=0;
 int noise[]=new int[8000];

 point3d lhead=new point3d(0,0,-290);
 point3d lleg=new point3d(0,0,-100);

 obj3d lain3[]=new obj3d [2];
 obj3d lain2[]=new obj3d [2];
 obj3d lain[]=new obj3d[2];
 obj3d scene5[]=new obj3d [2];
 obj3d texture;

 int partnr=0;
 URL urls[]=new URL[6];

public void ShowPart24()
{
  for (int i=0;i<picysize;i++)
  {
   int lol=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {a000[i1+lol]=0xff000000;a100[i1+lol]=0x00ff0000;}
  }

  if (timer>40&&timer<55)
  {//Copy with noise displacement
   for (int i=0;i<240;i++)
    { int lol=(i+240)*1280;
      for (int i1=0;i1<320;i1++)
         { int d=(noise[(cnter++)%7569]+(timer-40))<<4>>7;
           int x=320+i1+d;
           int y=i+d;
           if(y<0)y=0;if(y>239)y=239;
           int lol2=y*1280;if(x<320)x=320;if(x>639)x=639;
         // Destination is the tile at x 960..1279, rows 240..479, which timer 40 maps onto the
         // polygon; the source is the tile at x 320..639, rows 0..239, and tex rows are 1280 wide.
         tex[960+i1+lol]=tex[x+lol2];
         }
    }
  }
  if (timer>130&&timer<145)
  {//Copy Right Down
   for (int i=0;i<240;i++)
    { int lol=(i+240)*1280;
      for (int i1=0;i1<320;i1++)
         { int d=(noise[(cnter++)%7569]+(timer-130))<<4>>7;
           int x=640+i1+d;
           int y=240+i+d;
           // The source is clamped to x 640..958 and rows 240..479; the copied tile is the one
           // timer 130 maps onto the polygon.
           if(y<240)y=240;if(y>479)y=479;
           int lol2=y*1280;if(x<640)x=640;if(x>958)x=958;
         tex[960+i1+lol]=tex[x+lol2];
         }
    }
  }
//Draw Texture poly
  for (int i=0;i<texture.numPolys;i++){Texpoly(texture.poly[i]);}

  if (timer<20)
  {
//move front
   texture.translate(0,0,40);
  }
  if (timer>20&&timer<55)
  {
   texture.translate(0,0,40);texture.localRotate(0,0,4,sincos);
  }
  if (timer>55&&timer<75)
  {
   texture.translate(0,0,60);
  }
  if (timer>75&&timer<105)
  {
   texture.translate(0,0,50);
  }
  if (timer>105&&timer<120)
  {
   texture.translate(0,0,40);
  }
  if (timer>120&&timer<145)
  {
   texture.translate(0,2,0);
  }
  if (timer>145&&timer<164)
  {texture.translate(-2,-2,0);
  }
  if (timer==20)
  {
   texture.translate(0,0,-300);
   texture.localRotate(0,0,-70,sincos);
   // Points are shifted 320 to the right in screen space after the rotate, since localRotate
   // recomputes tx and later frames would lose the shift.
   for (int i=0;i<texture.numPoints;i++){texture.point[i].tx+=320;}
  }
  if (timer==56)
  {texture.translate(0,0,-525);
   texture.point[0].setTexCord(640,0);
   texture.point[1].setTexCord(959,0);
   texture.point[2].setTexCord(640,239);
   texture.point[3].setTexCord(959,239);
  }
  if (timer==76)
  {texture.translate(0,0,-600);
   texture.point[0].setTexCord(0,240);
   texture.point[1].setTexCord(319,240);
   texture.point[2].setTexCord(0,479);
   texture.point[3].setTexCord(319,479);
  }
  if (timer==106)
  {texture.translate(0,0,-600);
   texture.point[0].setTexCord(320,240);
   texture.point[1].setTexCord(639,240);
   texture.point[2].setTexCord(320,479);
   texture.point[3].setTexCord(639,479);
  }
  if (timer==120)
  {texture.translate(0,0,-150);
   texture.point[0].setTexCord(640,240);
   texture.point[1].setTexCord(959,240);
   texture.point[2].setTexCord(640,479);
   texture.point[3].setTexCord(959,479);
  }
  if (timer==146)
  {texture.translate(0,-25,0);
   texture.point[0].setTexCord(960,0);
   texture.point[1].setTexCord(1279,0);
   texture.point[2].setTexCord(960,239);
   texture.point[3].setTexCord(1279,239);
  }
  // At 40 and 130 this branch runs after the tex-coord swaps above, so the polygon samples the
  // noise tile filled by the copy loops.
  if (timer==40||timer==130)
  {//chg. graphic
   texture.point[0].setTexCord(960,240);
   texture.point[1].setTexCord(1279,240);
   texture.point[2].setTexCord(960,479);
   texture.point[3].setTexCord(1279,479);
  }
  // timer steps by 2 from 0, so only even values occur and the odd equality checks in this method
  // never fire.
  timer+=2;

  // At 174 the part ends and partnr 27 selects the next part; cnter resets so the noise sequence
  // restarts the same way.
  if (timer>172){timer=0;partnr=27;cnter=0;cnt=0;xturn=0;}
}
public void ShowPart24_2()
{
  for (int i=0;i<picysize;i++)
  {
   int lol=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {a0001[i1+lol]=0;
   // a100 is cleared inside 85..132, and the next loop refills the region from column 80 in rows
   // 0..150.
   if (timer>=85&&timer<=132)a100[i1+lol]=0;
   else
   a100[i1+lol]=0x00ff0000;}
  }
  if (timer>85&&timer<132)
  {for (int i=0;i<151;i++)
   {int lol=i*picxsize;
    for (int i1=80;i1<picxsize;i1++)
    {a100[i1+lol]=0x00ff0000;}
   }
  }

  for (int i=0;i<lcnt2;i++)
  { if (xturn>16)
   for (int p=0;p<lain[i].numPolys;p++)
      if (lain[i].poly[p].normal.rotoZ>0){Shade_poly(lain[i].poly[p],1);}
  }

  //Fade layer in over picture
  if (xturn<0x100)
   for (int i=0;i<picysize;i++)
      {int lol=i*picxsize;
       for (int i1=0;i1<picxsize;i1++)
          {if ((a0001[i1+lol]&255)>0)
           { int r1=(a0001[i1+lol]>>16)&255;
            int r2=(a000[i1+lol]>>16)&255;
            int g1=(a0001[i1+lol]>>8)&255;
            int g2=(a000[i1+lol]>>8)&255;
            int b1=a0001[i1+lol]&255;
            int b2=a000[i1+lol]&255;
            // This blends layer and picture by xturn/256; at xturn 0 the old a000 colour shows,
            // and near 255 the layer colour shows. Only pixels with nonzero blue in the layer are
            // touched.
            int g=((255-xturn)*r2+xturn*r1)>>8;
            int b=((255-xturn)*b2+xturn*b1)>>8;
            int gr=((255-xturn)*g2+xturn*g1)>>8;
            a0001[i1+lol]=(0xff<<24)+(g<<16)+(gr<<8)+b;
           }
          }
       }

  if (timer>55&&timer<65)
  {//Layer pixels to black
   for (int i=0;i<picysize;i++)
      {int lol=i*picxsize;
       for (int i1=0;i1<picxsize;i1++)
          {if ((a0001[i1+lol]&255)>0)a0001[i1+lol]=(0xff<<24);
           }
       }
  }

  if (timer==64){xturn=128;}

  // xturn rises by 32 while fading in and is capped by the test below 256, so the fade loop above
  // stops once it reaches 256.
  if (xturn<0x100&&(timer<20||timer>85&&timer<115||timer>140&&timer<156)){xturn+=0x20;}
  if (timer>65&&timer<74||timer>115&&timer<132||timer>156){xturn-=0x20;}

  if (timer==82)
   {for (int i=0;i<lcnt2;i++){lain[i].translate(-360,-220,-4200);
                          lain[i].localRotate(0,20,0,sincos);}
   }
  if (timer==132)
   {for (int i=0;i<lcnt2;i++){lain[i].translate(-20,-10,-100);
                          lain[i].localRotate(0,15,0,sincos);}
   // Indexes 0..1, 7..16 and 26..29 are turned together about lhead, so lcnt2 must be at least 30
   // here.
   for (int i=0;i<2;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=7;i<17;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=26;i<30;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   }
  if (timer>145&&timer<155)
   {for (int i=0;i<2;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=7;i<17;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=26;i<30;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   }
  if (timer>88&&timer<110){for (int i=0;i<lcnt2;i++){lain[i].localRotate(0,6,0,sincos);}}
  // yturn counts 0..19 and swings lain[25] and lain[26] in opposite directions about lleg: -3 for
  // 5 frames, +3 for 10, then -3 for 5, so the net angle over a cycle is zero.
  if (timer<80)
   {if (yturn<5){lain[25].AroundpRotate(-3,0,0,lleg,sincos);
                 lain[26].AroundpRotate(3,0,0,lleg,sincos);
                 for (int i=25;i<27;i++){lain[i].localRotate(0,0,0,sincos);}}
   if (yturn>4&&yturn<15) {lain[25].AroundpRotate(3,0,0,lleg,sincos);
                 lain[26].AroundpRotate(-3,0,0,lleg,sincos);
                 for (int i=25;i<27;i++){lain[i].localRotate(0,0,0,sincos);}}
   if (yturn>14&&yturn<20){lain[25].AroundpRotate(-3,0,0,lleg,sincos);
                 lain[26].AroundpRotate(3,0,0,lleg,sincos);
                 for (int i=25;i<27;i++){lain[i].localRotate(0,0,0,sincos);}}
   yturn++;if (yturn==20){yturn=0;}
   }
}
public void ShowPart25()
{
  for (int i=0;i<picysize;i++)
  {
   int lol=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {
    a000[i1+lol]=0xff000000;a100[i1+lol]=0x00ff0000;
   }
  }

  for (int i=0;i<scnt5;i++)
  {
   for(int p=0;p<scene5[i].numPolys;p++)
      {if (scene5[i].poly[p].normal.rotoZ>0)Shade_poly(scene5[i].poly[p],0);}

   // localY and localZ are shifted every frame before localRotate recomputes the transformed
   // points, so the objects drift by a fixed step per frame.
   for(int p=0;p<scene5[i].numPoints;p++){scene5[i].point[p].localY+=112;scene5[i].point[p].localZ-=80;}
   // The jump at 7 and the partial return at 8 give a one-frame jolt that leaves a net offset of
   // -425.
   if (timer==7)scene5[i].translate(0,-475,0);
   if (timer==8)scene5[i].translate(0,+50,0);
   scene5[i].localRotate(0,0,0,sincos);
  }

  for (int i=0;i<lcnt;i++)
  {
   for(int p=0;p<lain2[i].numPolys;p++)
      {if (lain2[i].poly[p].normal.rotoZ>0)Shade_poly(lain2[i].poly[p],0);}
   for(int p=0;p<lain2[i].numPoints;p++){lain2[i].point[p].localY-=100;lain2[i].point[p].localZ-=72;}
   if (timer==7)lain2[i].translate(0,-375,0);
   if (timer==8)lain2[i].translate(0,+50,0);
   lain2[i].localRotate(0,0,0,sincos);
  }

  timer++;
  if (timer>22){timer=0;partnr=28;cnter=0;cnt=0;}
}
public void ShowPart26()
{
  for (int i=0;i<picysize;i++)
  {
   int lol=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {if (timer!=3)a000[i1+lol]=0xffedc2ba;
    else a000[i1+lol]=0xff000000;
    a100[i1+lol]=0x00ff0000;
   }
  }

  for (int i=0;i<cnt2;i++)
  {
   for(int p=0;p<lain3[i].numPolys;p++)
      {if (lain3[i].poly[p].normal.rotoZ>0&&timer!=3)Shade_poly(lain3[i].poly[p],0);}

   if (timer<3){lain3[i].translate(-5,2,0);}
   if (timer==3){lain3[i].translate(15,20,0);}
   if (timer>3&&timer<7){lain3[i].translate(-1,-1,0);}
   if (timer==7){lain3[i].translate(10,-15,0);}
   if (timer>7&&timer<10){lain3[i].translate(3,1,0);}
   if (timer>10&&timer<13){lain3[i].translate(-3,0,0);}
  }

//Copy rows with noise offset
  for (int i=10;i<40;i++)
   {int lol=i*picxsize;int lolc=(-4+i+(noise[(cnter++)%7597]>>5))*picxsize;
    for (int i1=0;i1<picxsize;i1++)
        {a000[i1+lol]=a000[i1+lolc]; }
   }

  for (int i=170;i<180;i++)
   {int lol=i*picxsize;int lolc=(-4+i+(noise[(cnter++)%7597]>>5))*picxsize;
    for (int i1=0;i1<picxsize;i1++)
        {a000[i1+lol]=a000[i1+lolc]; }
   }
//Blur
  for (int i=0;i<picysize;i++)
  {
   int lol=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   { int x1=i1+1;int x2=i1-1;int y1=i+1;int y2=i-1;
   if(x1>picxsize-1){x1=picxsize-1;}if(x2<0){x2=0;}
   if(y1>picysize-1){y1=picysize-1;}if(y2<0){y2=0;}
   y1=y1*picxsize;y2=y2*picxsize;
   int r1=(a000[x1+lol]>>16)&255;
   int r2=(a000[x2+lol]>>16)&255;
   int r3=(a000[i1+y1]>>16)&255;
   int r4=(a000[i1+y2]>>16)&255;
   int r5=(a000[x1+y1]>>16)&255;
   int r6=(a000[x2+y1]>>16)&255;
   int r7=(a000[x1+y2]>>16)&255;
   int r8=(a000[x2+y2]>>16)&255;
   int g1=(a000[x1+lol]>>8)&255;
   int g2=(a000[x2+lol]>>8)&255;
   int g3=(a000[i1+y1]>>8)&255;
   int g4=(a000[i1+y2]>>8)&255;
   int g5=(a000[x1+y1]>>8)&255;
   int g6=(a000[x2+y1]>>8)&255;
   int g7=(a000[x1+y2]>>8)&255;
   int g8=(a000[x2+y2]>>8)&255;
   int b1=a000[x1+lol]&255;
   int b2=a000[x2+lol]&255;
   int b3=a000[i1+y1]&255;
   int b4=a000[i1+y2]&255;
   int b5=a000[x1+y1]&255;
   int b6=a000[x2+y1]&255;
   int b7=a000[x1+y2]&255;
   int b8=a000[x2+y2]&255;

   // The average uses the 8 neighbours without the centre, and it reads pixels already blurred in
   // this same pass above and left.
   a000[i1+lol]=(0xff<<24)+(((r1+r2+r3+r4+r5+r6+r7+r8)>>3)<<16)+(((g1+g2+g3+g4+g5+g6+g7+g8)>>3)<<8)
                       +((b1+b2+b3+b4+b5+b6+b7+b8)>>3);  }
  }

  timer++;
  if (timer>12){partnr=29;cnter=0;timer=0;
     // When the part ends, the next part is selected, a URL is shown in the "bott" frame, and the
     // first 240x200 pixels of back are grabbed into a0002, rows 240 wide.
     getAppletContext().showDocument(urls[5],"bott");

    for (int i=0;i<cnt2;i++)
       {lain3[i].translate(0,0,500);}
   grab=new PixelGrabber(back,0,0,240,200,a0002,0,240);

   try{    grab.grabPixels();
            }catch(InterruptedException e){}
  }
}

}
