import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;

public class Lain extends Applet implements Runnable {
	int		x;
	int		a000[], a100[], a0002[], stor[], tex[];
	Thread	killme = null;
	Image	offImage;
	Graphics	offGraphics;
	
	int		picxsize,picysize;

	PL poly_hullxs[]=new PL[4000];
	PL poly_hullxe[]=new PL[4000];

	int		partnr = 0;
		
	AudioClip 	song;

	public void start() {
		if(killme == null) {
			killme = new Thread(this);
			killme.setPriority(Thread.MIN_PRIORITY);
			killme.start();
		}
	}

	public void stop() {
		// Assumes start() has run and song is set; otherwise these calls throw
		// NullPointerException.
		killme.stop();
		song.stop();
		offGraphics = null;
		offImage = null;
		killme = null;
	}

	void texpoly3(POLY3_2 pol, int offx0, int offy0, int offz0, int offx1, int offy1, int offz1, int offx2, int offy2, int offz2) {

		int i,in1,in2,in3,m=0;
		int h,hh,h1,h2,y,x,dx,dy,sgn,xa,xstep,mx,my,mz,mxs,mys,mzs;
		int row,u,v,z,du,dv,dz,w,r,g,b;

		// sort the vertex indices by y
		in3=2;
		if(pol.y[0]<pol.y[1]) { in1=0; in2=1; }
		else { in1=1; in2=0; }
		if(pol.y[in2]>pol.y[in3]) { i=in3; in3=in2; in2=i; }
		if(pol.y[in1]>pol.y[in2]) { i=in1; in1=in2; in2=i; }
		h=pol.y[in1]; hh=pol.y[in3];
		// Both slopes are 16.16 fixed point and only compared to pick a side; the +1 keeps a flat
		// edge from dividing by zero.
		h1=((pol.x[in2]-pol.x[in1])<<16)/((pol.y[in2]-pol.y[in1])+1);
		h2=((pol.x[in3]-pol.x[in1])<<16)/((pol.y[in3]-pol.y[in1])+1);
		// edge mask: a set bit puts that edge on the right hull, a clear bit on the left hull
		if(in1*3+in3==1) { m+=6; }
		if(in1*3+in3==2) { m+=3; }
		if(in1*3+in3==3) { m+=6; }
		if(in1*3+in3==5) { m+=5; }
		if(in1*3+in3==6) { m+=3; }
		if(in1*3+in3==7) { m+=5; }
		// When the long edge (top to bottom vertex) has the larger slope, it lies on the other
		// side, so every bit flips. Only bits 0 to 2 are read, one per edge.
		if(h2>h1) m^=0xff;

		// edge 0 -> 1
		dx=pol.x[1]-pol.x[0];
		dy=Math.abs(pol.y[1]-pol.y[0]);
		
		if((m&1)==0) {
			// Hull tables are indexed by y+200, so rows from -199 up to picysize-1 are stored; any
			// other row is skipped, which keeps the index inside the 4000 entries as long as
			// picysize stays below 3800.
			y=pol.y[0]; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=pol.x[0];
			mx=offx0<<8; my=offy0<<8; mz=offz0<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz;
			// A flat edge writes only its first vertex; with dy>0 the x and map values step once
			// per row in 8.8 fixed point. Example: dx=10, dy=4 gives xstep=640, 2.5 pixels per
			// row.
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[1]>pol.y[0]) sgn=1; else sgn=-1;
				xa=pol.x[0]<<8; mxs=((offx1-offx0)<<8)/dy; mys=((offy1-offy0)<<8)/dy; mzs=((offz1-offz0)<<8)/dy;
				while(y!=pol.y[1]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz; } }
		} else {
			y=pol.y[0]; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=pol.x[0];
			mx=offx0<<8; my=offy0<<8; mz=offz0<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz;
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[1]>pol.y[0]) sgn=1; else sgn=-1;
				xa=pol.x[0]<<8; mxs=((offx1-offx0)<<8)/dy; mys=((offy1-offy0)<<8)/dy; mzs=((offz1-offz0)<<8)/dy;
				while(y!=pol.y[1]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz; } }
		}

		// edge 1 -> 2
		dx=pol.x[2]-pol.x[1];
		dy=Math.abs(pol.y[2]-pol.y[1]);

		if((m&2)==0) {
			y=pol.y[1]; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=pol.x[1];
			mx=offx1<<8; my=offy1<<8; mz=offz1<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz;
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[2]>pol.y[1]) sgn=1; else sgn=-1;
				xa=pol.x[1]<<8; mxs=((offx2-offx1)<<8)/dy; mys=((offy2-offy1)<<8)/dy; mzs=((offz2-offz1)<<8)/dy;
				while(y!=pol.y[2]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz; } }
		} else {
			y=pol.y[1]; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=pol.x[1];
			mx=offx1<<8; my=offy1<<8; mz=offz1<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz;
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[2]>pol.y[1]) sgn=1; else sgn=-1;
				xa=pol.x[1]<<8; mxs=((offx2-offx1)<<8)/dy; mys=((offy2-offy1)<<8)/dy; mzs=((offz2-offz1)<<8)/dy;
				while(y!=pol.y[2]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz; } }
		}

		// edge 2 -> 0
		dx=pol.x[0]-pol.x[2];
		dy=Math.abs(pol.y[0]-pol.y[2]);

		if((m&4)==0) {
			y=pol.y[2]; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=pol.x[2];
			mx=offx2<<8; my=offy2<<8; mz=offz2<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz;
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[0]>pol.y[2]) sgn=1; else sgn=-1;
				xa=pol.x[2]<<8; mxs=((offx0-offx2)<<8)/dy; mys=((offy0-offy2)<<8)/dy; mzs=((offz0-offz2)<<8)/dy;
				while(y!=pol.y[0]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz; } }
		} else {
			y=pol.y[2]; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=pol.x[2];
			mx=offx2<<8; my=offy2<<8; mz=offz2<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz;
			if(dy>0) {
				xstep=(dx<<8)/dy; if(pol.y[0]>pol.y[2]) sgn=1; else sgn=-1;
				xa=pol.x[2]<<8; mxs=((offx0-offx2)<<8)/dy; mys=((offy0-offy2)<<8)/dy; mzs=((offz0-offz2)<<8)/dy;
				while(y!=pol.y[0]) { y+=sgn; xa+=xstep; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].x=xa>>8;
				mx+=mxs; my+=mys; mz+=mzs; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapx=mx; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapy=my; if((y+200>0) && (y+200<picysize+200)) poly_hullxe[y+200].mapz=mz; } }
		}

		// fill the scanlines between the two hulls
		for(y=h;y<=hh;y++) {
			// Rows are filled only for 0 < y < picysize+100, and each pixel is rechecked against
			// the image bounds, so spans reaching off the image are clipped pixel by pixel.
			if((y>0)&&(y<picysize+100)) {
				row=y*picxsize;
				// Spans start from the left hull's 8.8 map values shifted up by 8, giving 16.16
				// fixed point; the +127 biases before the shift, and >>16 below takes the texel
				// index or depth.
				u=(poly_hullxs[y+200].mapx+127)<<8;
				v=(poly_hullxs[y+200].mapy+127)<<8;
				z=(poly_hullxs[y+200].mapz+127)<<8;
				w=poly_hullxe[y+200].x-poly_hullxs[y+200].x;
				// A span of zero or negative width gets zero steps, so at most one pixel is drawn
				// with the left hull's values.
				if(w>0) {
					du=((poly_hullxe[y+200].mapx-poly_hullxs[y+200].mapx)<<8)/w;
					dv=((poly_hullxe[y+200].mapy-poly_hullxs[y+200].mapy)<<8)/w;
					dz=((poly_hullxe[y+200].mapz-poly_hullxs[y+200].mapz)<<8)/w;
				} else {
					du=0; dv=0; dz=0;
				}
				for(x=poly_hullxs[y+200].x;x<=poly_hullxe[y+200].x;x++) {
					// Depth test: a pixel is written only when its z is smaller than the stored
					// depth in a100, which is updated after every write.
					if((x>0)&&(x<picxsize)&&(y>0)&&(y<picysize)&&(z>>16<a100[x+row]))
					{
						// The source image depends on partnr: stor rows are 240 wide, tex rows
						// 1280 wide, and a0002 rows 256 wide.
						if((partnr!=22)&&(partnr!=26)) {
						a000[x+row]=stor[(u>>16)+((v>>16)*240)];
						}
						if(partnr==26) 	a000[x+row]=tex[(u>>16)+((v>>16)*1280)];
						if (partnr==22) 
							if((a0002[(u>>16)+((v>>16)<<8)]&255)>60) {
								r = (a000[x+row]>>16)&0xFF;
								g = (a000[x+row]>>8)&0xFF;
								b = a000[x+row]&0xFF;
								r+=16;
								g+=16;
								b+=16;
								// -16777216 sets alpha to 0xFF for an opaque ARGB pixel.
								a000[x+row]=-16777216+(r<<16)+(g<<8)+b;
							}
						a100[x+row]=z>>16;
					}
					u+=du; v+=dv; z+=dz;
				}
			}
		}

	}
	
	/**
	 * Skips the default background clear, calling paint directly to avoid flicker.
	 */
	public void update(Graphics g) {
		paint(g);
	}

}
