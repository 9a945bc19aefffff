import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class Lain extends Applet implements Runnable{	
    int i,i1,x,y,timer=0;
    int []a000,a100,a0002,a0001,stor,zdist;
    int cnt=0,cnt2=0,cnter=0,scnt4=0;
    Image Img2;
    SinCos sincos=new SinCos();
    PixelGrabber grab;
    Graphics offGraphics;
    int picxsize,picysize;
    int []noise=new int[8000];
    obj3d []lain3=new obj3d[2];
    obj3d []scene4=new obj3d[2];
    obj3d texture;
    double []Stab=new double[361];
    int partnr=0;
    URL []urls=new URL[6];
    String []text=new String[11];
    public void ShowPart17(){
        int c,d;
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                a000[x+c]=0xff566bba;
                a100[x+c]=0xff0000;
            }
        }
        polygon ap;
        for(d=0;d<cnt2;d++){
            for(int s=0;s<lain3[d].numPolys;s++){
                ap=lain3[d].poly[s];
                if(ap.normal.rotoZ>0)
                    Shade_poly(ap,0);
            }
        }
        for(int y=5;y<35;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                // noise is read modulo 7597, below its length of 8000, so cnter may grow past it.
                // k is kept only above 164, so only the brighter half of the noise leaves speckles
                // in rows 5 to 34.
                int r=noise[cnter++%7597];
                int k=128+(r>>1);
                if(k>164)   a000[x+c]=0xff000000+(k<<16)+(k<<8)+k;
            }
        }
        //average of the eight neighbours
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                int a=x+1,sa=x-1,b=y+1,sb=y-1;
                // Edge pixels clamp their neighbour to themselves, so every index stays inside the
                // picture.
                if(a>picxsize-1)a=picxsize-1;
                if(sa<0)sa=0;
                if(b>picysize-1)b=picysize-1;
                if(sb<0)sb=0;
                int b2=b*picxsize,sb2=sb*picxsize;
                int red=((a000[a+c]>>16)&0xff)+((a000[sa+c]>>16)&0xff)+
                        ((a000[x+b2]>>16)&0xff)+((a000[x+sb2]>>16)&0xff)+
                        ((a000[a+b2]>>16)&0xff)+((a000[sa+b2]>>16)&0xff)+
                        ((a000[a+sb2]>>16)&0xff)+((a000[sa+sb2]>>16)&0xff);
                int green=((a000[a+c]>>8)&0xff)+((a000[sa+c]>>8)&0xff)+
                        ((a000[x+b2]>>8)&0xff)+((a000[x+sb2]>>8)&0xff)+
                        ((a000[a+b2]>>8)&0xff)+((a000[sa+b2]>>8)&0xff)+
                        ((a000[a+sb2]>>8)&0xff)+((a000[sa+sb2]>>8)&0xff);
                int blue=(a000[a+c]&0xff)+(a000[sa+c]&0xff)+
                        (a000[x+b2]&0xff)+(a000[x+sb2]&0xff)+
                        (a000[a+b2]&0xff)+(a000[sa+b2]&0xff)+
                        (a000[a+sb2]&0xff)+(a000[sa+sb2]&0xff);
                // Sum of eight neighbours shifted right by 3 is their average (8 = 2^3). The
                // result is written back into a000 while scanning, so later pixels already see
                // blurred values above and to the left.
                a000[x+c]=0xff000000+((red>>3)<<16)+((green>>3)<<8)+(blue>>3);
            }
        }
        if(timer<9){
            for(d=0;d<cnt2;d++)
                lain3[d].translate(-2,(int)(-3*Stab[timer*40]),0);
        }
        if(timer>9){
            for(d=0;d<cnt2;d++)
                lain3[d].translate(-2,-1,0);
        }
        if(timer==9){
            int add=0,redAdd=0;
            for(d=0;d<cnt2;d++)
                lain3[d].translate(20,20,-25);
            for(int y=0;y<picysize;y++){
                c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    // add runs as a triangle wave between -28 and 28 along the pixel order and
                    // carries across rows. (add+28)<<1 then brightens by 0..112; e.g. add=27 gives
                    // +110.
                    if(redAdd==0)add++;
                    else         add--;
                    if(add>27)  redAdd=1;
                    if(add<-27) redAdd=0;
                    int r=(a000[x+c]>>16)&0xff,
                        g=(a000[x+c]>>8)&0xff,
                        b=a000[x+c]&0xff;
                    int c2=r+((add+28)<<1),
                        c3=g+((add+28)<<1),
                        c4=b+((add+28)<<1);
                    // Each channel is clamped to 255 so it cannot spill into the next byte of the
                    // packed ARGB int.
                    if(c2>255)c2=255;
                    if(c3>255)c3=255;
                    if(c4>255)c4=255;
                    a000[x+c]=0xff000000+(c2<<16)+(c3<<8)+c4;
                }
            }
        }
        timer++;
        // After 16 frames, control passes to part 20. a0002 and stor are zeroed so ShowPart18 sees
        // an empty buffer and fills with noise.
        if(timer>15){
            partnr=20;timer=0;cnter=0;cnt=0;
            for(d=0;d<cnt2;d++)
                lain3[d].translate(0,-10,300);
            for(int y=0;y<picysize;y++){c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    a0002[x+c]=0;stor[x+c]=0;
                }
            }
        }
    }
    public void ShowPart18(){
        int c,d;polygon ap;
        for(int y=0;y<picysize;y++){c=y*picxsize;
            for(int x=0;x<picxsize;x++){a000[x+c]=0;
                a100[x+c]=0xff0000;
            }
        }
        for(d=0;d<cnt2;d++){//mono-silluets
            for(int s=0;s<lain3[d].numPolys;s++){
                ap=lain3[d].poly[s];
                if(ap.normal.rotoZ>0)
                    Mono_poly(ap);
            }
        }
        //every other row: buffer value, or noise where it is empty
        for(int y=0;y<picysize;y+=2){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                // Only even rows of stor are written here; an empty a0002 value is replaced by
                // noise, read modulo 7450.
                int r=a0002[x+c];
                if(r==0)
                    r=noise[cnt++%7450];
                stor[x+c]=0xff000000+r;
            }
        }
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                a100[x+c]=0xff0000;
            }
        }
        for(d=0;d<scnt4;d++){
            for(int s=0;s<scene4[d].numPolys;s++){
                ap=scene4[d].poly[s];
                if(ap.normal.rotoZ>0){
                    // Only polys 10 and 11 of object 9 are textured; every other visible poly is
                    // shaded.
                    if(d==9&&(d==9&&(s==10||s==11)))
                        Texpoly(ap);
                    else Shade_poly(ap,0);
                }
            }
            // Objects turn only during the first ten frames of this part.
            if(timer<10)scene4[d].localRotate(0,1,0,sincos);
        }
        timer++;
        // On leaving, urls[3] is shown in the "bott" frame and lain3 is moved back to set up part
        // 19's opening position.
        if(timer>11){
            timer=0;cnter=0;cnt=0;partnr=21;
            getAppletContext().showDocument(urls[3],"bott");
            for(d=0;d<cnt2;d++)
                lain3[d].translate(5,-15,-325);
        }
    }
    public void ShowPart19(){
        int c,d;
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                a000[x+c]=0xff566bba;
                a100[x+c]=0xff0000;
            }
        }
        polygon ap;
        for(d=0;d<cnt2;d++){
            for(int s=0;s<lain3[d].numPolys;s++){
                ap=lain3[d].poly[s];
                if(ap.normal.rotoZ>0)
                    Shade_poly(ap,0);
            }
            // Objects move only while timer<4 and jump once at timer==4, before the final blur.
            if(timer<4)
                lain3[d].translate(-1,0,0);
            if(timer==4)
                lain3[d].translate(-15,40,0);
        }
        for(int y=5;y<35;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                int r=noise[cnter++%7597];
                int k=128+(r>>1);
                if(k>164)a000[x+c]=0xff000000+(k<<16)+(k<<8)+k;
            }
        }
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                int a=x+1,sa=x-1,b=y+1,sb=y-1;
                if(a>picxsize-1)a=picxsize-1;
                if(sa<0)sa=0;
                if(b>picysize-1)b=picysize-1;if(sb<0)sb=0;
                int b2=b*picxsize,sb2=sb*picxsize;
                int red=((a000[a+c]>>16)&0xff)+((a000[sa+c]>>16)&0xff)+
                        ((a000[x+b2]>>16)&0xff)+((a000[x+sb2]>>16)&0xff)+
                        ((a000[a+b2]>>16)&0xff)+((a000[sa+b2]>>16)&0xff)+
                        ((a000[a+sb2]>>16)&0xff)+((a000[sa+sb2]>>16)&0xff);
                int green=((a000[a+c]>>8)&0xff)+((a000[sa+c]>>8)&0xff)+
                        ((a000[x+b2]>>8)&0xff)+((a000[x+sb2]>>8)&0xff)+
                        ((a000[a+b2]>>8)&0xff)+((a000[sa+b2]>>8)&0xff)+
                        ((a000[a+sb2]>>8)&0xff)+((a000[sa+sb2]>>8)&0xff);
                int blue=(a000[a+c]&0xff)+(a000[sa+c]&0xff)+
                        (a000[x+b2]&0xff)+(a000[x+sb2]&0xff)+
                        (a000[a+b2]&0xff)+(a000[sa+b2]&0xff)+
                        (a000[a+sb2]&0xff)+(a000[sa+sb2]&0xff);
                a000[x+c]=0xff000000+((red>>3)<<16)+((green>>3)<<8)+(blue>>3);
            }
        }
        // The brightening ramp is applied only in the first two frames.
        if(timer<2){int add=0,redAdd=0;
            for(int y=0;y<picysize;y++){
                c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    if(redAdd==0)add++;
                    else         add--;
                    if(add>27)redAdd=1;
                    if(add<-27)redAdd=0;
                    int r=(a000[x+c]>>16)&0xff;
                    int g=(a000[x+c]>>8)&0xff;
                    int b=a000[x+c]&0xff;
                    int c2=r+((add+28)<<1),c3=g+((add+28)<<1),c4=b+((add+28)<<1);
                    if(c2>255)c2=255;if(c3>255)c3=255;if(c4>255)c4=255;
                    a000[x+c]=0xff000000+(c2<<16)+(c3<<8)+c4;
                }
            }
        }
        timer++;
        if(timer>5){timer=0;cnter=0;partnr=22;cnt=0;
            y=-100;
            while(y<=99){x=-120;
                while(x<=119){//fill a zbuffer with distances
                // For each pixel of the 240x200 grid, distance and angle from the x and y offsets
                // fill zdist and stor; ShowPart20 later uses them as texture coordinates. At x==0
                // the division goes through doubles, so the int cast does not throw.
                double angle=Math.atan((double)(y+40)/
                                (double)x);
                d=((int)(Math.cos(angle)*128*128/x));
                zdist[x+120+(y+100)*240]=d;
                stor[x+120+(y+100)*240]=(int)(180*angle/Math.PI);x++;
                } y++;
            }
            // Both images are 256x256, grabbed into 65536-entry arrays; ShowPart20 indexes a0001
            // as column+(row<<8). An interrupted grab is ignored, leaving the arrays partly
            // filled.
            a0001=new int[65536];a0002=new int[65536];
            Img2=getImage(getCodeBase(),"tunnel2.jpg");
            grab=new PixelGrabber(Img2,0,0,256,256,a0001,0,256);
            try{grab.grabPixels();}catch(InterruptedException e){}
            Img2=getImage(getCodeBase(),"laint5.gif");
            grab=new PixelGrabber(Img2,0,0,256,256,a0002,0,256);
            try{grab.grabPixels();}catch(InterruptedException e){}
            // Two triangles form a 400x400 square textured across the full 0..255 range. The
            // square is rotated so it faces the viewer.
            texture=new obj3d(0,0,1024,4,2);
            texture.addLocalPoint(-200,-200,0);
            texture.addLocalPoint(200,-200,0);
            texture.addLocalPoint(-200,200,0);
            texture.addLocalPoint(200,200,0);
            texture.addLocalPoly(0,1,2,255,255,255);
            texture.addLocalPoly(2,3,1,255,255,255);
            texture.point[0].setTexCord(0,0); texture.point[1].setTexCord(255,0);
            texture.point[2].setTexCord(0,255); texture.point[3].setTexCord(255,255);
            texture.setGNormals();texture.localRotate(0,180,90,sincos);
            for(d=0;d<cnt2;d++){
                lain3[d].translate(30,-25,150);}
        }
    }
    public void ShowPart2(){
        offGraphics.setColor(Color.white);
        offGraphics.fillRect(0,0,240,200);
        Font t=new Font("Arial",Font.BOLD,15);
        offGraphics.setFont(t);
        String s;
        // cnter is both the substring length and the cursor column. It stops at 12, so each text
        // entry must have at least 12 characters.
        offGraphics    .setColor(Color.red);s=text[cnt].substring(0,cnter);
        if(cnt==0)offGraphics    .drawString(s,10,80);
        else      offGraphics     .drawString(s,70,120);
        // Once the text is complete, the cursor shows only on every third frame, making it blink.
        if(cnter<12||(cnter==12&&timer%3==0)){
            if(cnt==0)offGraphics    .fillRect(10+cnter*7,68,15,15);
            else      offGraphics    .fillRect(77+cnter*7,108,15,15);
        }
        timer++;
        if(timer%4==0&&cnter<12)cnter++;
        // The first line is shown for 75 frames, then the second line for the rest, until timer
        // passes 149.
        if(timer==75){cnter=0;cnt++;}
        if(timer>149){partnr=2;cnter=0;timer=0;cnt=0;}
    }
    public void ShowPart20(){
        int d;for(int y=0;y<200;y++){
            d=y*picxsize;
            for(int x=0;x<120;x++){
                // Every lookup is masked with &255 to stay within the 256x256 texture. Subtracting
                // cnt, which grows by 4 each frame, scrolls the texture.
                i=(stor[((x<<2)%240)+d]-cnt)&255;
                int row2=(stor[(x+40)%240+d]-cnt)&255;
                i1=(zdist[x+d]-cnt)&255;
                int r1=(a0001[i1+(i<<8)]>>16)&0xff,
                        r2=(a0001[i1+(row2<<8)]>>16)&0xff,
                        g1=(a0001[i1+(i<<8)]>>8)&0xff,
                        g2=(a0001[i1+(row2<<8)]>>8)&0xff,
                        b1=a0001[i1+(i<<8)]&0xff,
                        b2=a0001[i1+(row2<<8)]&0xff;
                // Two texture rows are averaged per pixel; after frame 15 red is dropped.
                int avR=(r1+r2)>>1;
                if(timer>15)    avR=0;
                int avG=(g1+g2)>>1,avB=(b1+b2)>>1;
                a100[x+d]=0xff0000;
                // Only x<120 is computed and mirrored to 239-x, so the picture is left-right
                // symmetric.
                a100[239-x+d]=0xff0000;
                a000[x+d]=0xff000000+(avR<<16)+(avG<<8)+avB;
                a000[239-x+d]=0xff000000+(avR<<16)+(avG<<8)+avB;
            }
        }
        for(d=0;d<texture.numPolys;d++){
            Texpoly(texture.poly[d]);    }
        cnt+=4;
        texture.translate(0,0,10);
        timer++;
        if(timer>35){
            timer=0;partnr=23;cnter=0;cnt=0;
        }
    }
}
