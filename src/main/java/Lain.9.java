import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;

public class Lain extends Applet implements Runnable
{
	int i,i1,x; 
        int timer=0;
        int pixels[], zbuf[],texels[],masks[];
        int cnt=0, cnter=0,bcnt=0;
	Image Img1;
	SinCos sincos = new SinCos();
	MediaTracker tracer=new MediaTracker(this);
	int picxsize,picysize; 
	int noise[]=new int[8000];
        obj3d lainbird[]=new obj3d[2];
        
        PL poly_hullxs[]=new PL[4000];
        PL poly_hullxe[]=new PL[4000];
	
	int partnr=0;
	
	public void ShowPart7()
	{	
             for(int j=0;j<picysize;j++)
             { int jj=j*picxsize;
              for(int i=0;i<picxsize;i++)
              {
              	int x=texels[i+jj]*noise[cnter++%7597]>>8; 
               	pixels[i+jj] = (255<<24)+x;
               	if((masks[i+j*picxsize]&255)>6) pixels[i+jj]=masks[i+jj];
              }
             }
             // smear every line horizontally by a random offset
             for(int j=0;j<picysize;j++)
             {
             	int jj=j*picxsize;
             	// Random offset in [cnt, 2*cnt), so the smear weakens as cnt falls.
             	int aap=cnt+(int)(Math.random()*cnt);
              	for(int i=0;i<picxsize;i++)
              	{
              	 int ii,k,b1,b2,g1,g2,r;
              	 ii=i+aap;
              	 k=i-aap;
              	 // k wraps into range by one addition only, so aap must stay below picxsize or the
              	 // index goes negative.
              	 if(k<0) k+=picxsize;
              	 ii=ii%picxsize;
              	 b1=pixels[ii+jj]&255;
              	 b2=pixels[k+jj]&255;
              	 g1=pixels[ii+jj]>>8 &255;
              	 g2=pixels[k+jj]>>8 &255;
              	 r=(pixels[ii+jj]>>16 &255)+(pixels[k+jj]>>16 &255)>>1;
              	 
              	 // Each pixel becomes the per-channel average of the pixels aap to its right and
              	 // left, both wrapping around the row.
              	 pixels[i+jj] = (255<<24)+(r<<16)+((g1+g2>>1)<<8)+((b1+b2>>1));
              	}  
             }
             if(cnt>0) cnt-=4;
             
             timer++;
             if(timer==15)
             {
             	partnr=8;
                timer=0;
                cnter=0;
                cnt=0;
             }
	}

	public void ShowPart8()
	{	int b,p;
	  for(int j=0;j<picysize;j++)
          {
            int jj=j*picxsize;
            for(int i=0;i<picxsize;i++)
            {
             pixels[i+jj] = (255<<24)+(j<<16)+(j<<8)+128+(j>>1);
             // 255<<16 is the far plane: any depth up to 16711680 passes the test in azpoly3.
             zbuf[i+jj]=255<<16;
            }
          }  
	  for(b=0;b<bcnt;b++)
	   {
            for(p=0;p<lainbird[b].numPolys;p++)
            {
              // Only polygons whose rotated normal has positive z are drawn, except that object 6
              // is always drawn.
              if(lainbird[b].poly[p].normal.rotoZ>0||b==6) 
              Shade_poly(lainbird[b].poly[p],0);   
            }
	    if(timer<3) lainbird[b].localRotate(-20,0,0,sincos);
	    if(timer>2&&timer<6)
	    {
	      lainbird[b].localRotate(0,-15,0,sincos);
	      lainbird[b].translate(-40,0,0);
	    }
	   }
          timer++;
          if(timer==7) 
           {
            partnr=9;
            cnter=0;
            timer=0;
            for(int j=0;j<picysize;j++)
            {
              int jj=j*picxsize;
              for(int i=0;i<picxsize;i++) pixels[i+jj] = (255<<24);
            }
           }
	}

	public void ShowPart9()
	{
	// Only even rows are refilled, so odd rows keep the black set when part 8 ended.
	for(int j=0;j<picysize;j+=2)
          {
            int jj=j*picxsize;
            for(int i=0;i<picxsize;i++)  
            {
              int x=noise[cnter++%4800];
              pixels[i+jj] = (255<<24)+(x<<16)+(x<<8)+x;  
            }
          }
          timer++;
          if(timer>1) 
            {
            partnr=10;cnter=0;timer=0;
            Img1=getImage(getCodeBase(),"lain1.jpg");
            tracer.addImage(Img1, 0);
            // Blocks until the image is loaded; an interrupt is ignored and part 10 starts anyway.
            try{tracer.waitForAll();}
	     catch(InterruptedException e){}
            }
	}
	
	public void Texpoly(polygon p)
	{ POLY3_2 poly3=new POLY3_2();
	  int lefts=0;
	  poly3.x[0]=p.p1.x2d;
	  poly3.y[0]=p.p1.y2d;
	  poly3.x[1]=p.p2.x2d;
	  poly3.y[1]=p.p2.y2d;
	  poly3.x[2]=p.p3.x2d;
	  poly3.y[2]=p.p3.y2d;
	  // skip the polygon when all corners lie far outside the screen
	  for(int o=0;o<3;o++) if(poly3.x[o]<-150||poly3.x[o]>picxsize+150||poly3.y[o]<-150||poly3.y[o]>picysize+150) lefts++;
	  // The polygon is dropped only when all three corners lie more than 150 pixels outside the
	  // screen.
	  if(lefts<3)
	  texpoly3(poly3,p.p1.tx,p.p1.ty,p.p1.z3d,p.p2.tx,p.p2.ty,p.p2.z3d,p.p3.tx,p.p3.ty,p.p3.z3d);
	}
	
	void azpoly3(POLY3_2 poly3,int k,int l,int m,int col,int coles,int coled)
	{ int idx[]=new int[3];
	  int hs,he,ds,de,ii;
	  int polytype;
	  int maps[]={k,l,m};
	  // Sorteer de punten van hoog naar laag
	  idx[2]=2;
	  if(poly3.y[0]<poly3.y[1])
	  {idx[0]=0;idx[1]=1;}
	  else
	  {idx[0]=1;idx[1]=0;}
	  if(poly3.y[idx[1]]>poly3.y[idx[2]])
	  {ii=idx[2];idx[2]=idx[1];idx[1]=ii;}
	  if(poly3.y[idx[0]]>poly3.y[idx[1]])
	  {ii=idx[0];idx[0]=idx[1];idx[1]=ii;}
		
	  // Bepaal alvast de hoogte van de polygoon
	  hs=poly3.y[idx[0]];
	  he=poly3.y[idx[2]];
		  
	  // Bepaal hellingen van de zijlijnen
	  ds =((poly3.x[idx[1]]-poly3.x[idx[0]])<<16)/(poly3.y[idx[1]]-poly3.y[idx[0]]+1);
	  de =((poly3.x[idx[2]]-poly3.x[idx[0]])<<16)/(poly3.y[idx[2]]-poly3.y[idx[0]]+1);

	  polytype=0;
	  switch(idx[0]*3+idx[2]) 
	  {
		case 1:polytype=6;break;
		case 2:polytype=3;break;
		case 3:polytype=6;break;
		case 5:polytype=5;break;
		case 6:polytype=3;break;
		case 7:polytype=5;break;
	  }
	  // Bepaal welke hellingen welke zijden beschrijven
	  if(de>ds) polytype^=255;

	  // trace the edges 0-1, 1-2 and 2-0 into the start or end hull
	  for(int e=0;e<3;e++)
	  {
	    int a=e, n=(e+1)%3;
	    // Bit e of polytype picks the hull for edge e (corner e to corner (e+1)%3); a clear bit
	    // means the start hull.
	    PL hull[]=((polytype&(1<<e))==0)?poly_hullxs:poly_hullxe;
	    int dx=poly3.x[n]-poly3.x[a];
	    int dy=Math.abs(poly3.y[n]-poly3.y[a]);
	    int y=poly3.y[a];
	    int mapx=maps[a]<<8;
	    // Hull rows are offset by 200 so rows down to -199 can still be stored; rows outside that
	    // range are traced but not stored.
	    if(y+200>0&&y+200<picysize+200)
	    {
	      hull[y+200].x=poly3.x[a];
	      hull[y+200].mapx=mapx;
	    }
	    if(dy>0)
	    {
	      // x steps in 8.8 fixed point; for dx=10, dy=4 stepx is 640, i.e. 2.5 pixels per row.
	      int stepx=(dx<<8)/dy;
	      int diry=(poly3.y[n]>poly3.y[a])?1:-1;
	      int xf=poly3.x[a]<<8;
	      int dmapx=((maps[n]-maps[a])<<8)/dy;
	      while(y!=poly3.y[n])
	      {
	        y+=diry;
	        xf+=stepx;
	        mapx+=dmapx;
	        if(y+200>0&&y+200<picysize+200)
	        {
	          hull[y+200].x=xf>>8;
	          hull[y+200].mapx=mapx;
	        }
	      }
	    }
	  }

	  // fill the spans between the hulls with a depth test
	  for(int lh=hs;lh<=he;lh++)
	  {
	    if(lh>0&&lh<picysize+100)
	    {
	      int offs=lh*picxsize;
	      // The depth value is carried in z's upper 16 bits; only z>>16 is compared with and
	      // written to zbuf.
	      int z=(poly_hullxs[lh+200].mapx+127)<<8;
	      int w=poly_hullxe[lh+200].x-poly_hullxs[lh+200].x;
	      int dz;
	      if(w>0) dz=((poly_hullxe[lh+200].mapx-poly_hullxs[lh+200].mapx)<<8)/w;
	      else dz=0;
	      for(int xs=poly_hullxs[lh+200].x; xs<=poly_hullxe[lh+200].x; xs++)
	      {
	        // A pixel is drawn only inside the screen and when it is no farther than the stored
	        // depth, so equal depths let the later polygon win.
	        if(xs>0&&xs<picxsize&&lh>0&&lh<picysize&&(z>>16)<=zbuf[xs+offs])
	        {
	          texels[xs+offs]=col;
	          zbuf[xs+offs]=z>>16;
	        }
	        z+=dz;
	      }
	    }
	  }
	}

     int dotProduct(point3d p,point3d p2)
     { return (p.rotoX*p2.rotoX+p.rotoY*p2.rotoY+p.rotoZ*p2.rotoZ); 
     	
     }
     
}
