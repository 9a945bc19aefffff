import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

//
// ALL OF THE LAIN DEMO
//                       


public class Lain extends Applet implements Runnable
{
	//--------------------------------------------------------------------
	//## Functions section ##
	//--------------------------------------------------------------------
	
	// Draws a thick line (a plus-shaped pen) into a0001
	public void line(int x0, int y0, int x1, int y1, int col)
	{
	int dxabs = x1 - x0;        // the horizontal distance of the line
	int dyabs = y1 - y0;        // the vertical distance of the line
	int err;
		
		 if (dxabs < 0) {dxabs = -dxabs;}
		 if (dyabs <= 0) {dyabs = -dyabs;}
		 // Bresenham setup: err starts at twice the minor distance minus the major distance. For
		 // (0,0) to (10,4): dxabs=10, dyabs=4, err=-2, ddy1=8, dlast=-12.
		 if (dxabs > dyabs) {err = dyabs*2 - dxabs;} else {err = dxabs*2 - dyabs;}
		 
		 // ddy1 is added to err on steps that move only along the major axis.
		 int ddy1 = dxabs > dyabs ? dyabs*2 : dxabs*2;
		 int x = x0;
		 int y = y0;
		 // dlast is added on diagonal steps in the horizontal branch and subtracted in the
		 // vertical branch. Its sign differs between the two cases, so both branches lower err
		 // after a diagonal step.
		 int dlast = (dyabs - dxabs)*2;
	         				 	
			// mostly horizontal line
			if (dxabs >= dyabs)
			{
			// When x0 == x1 and y0 == y1, neither loop runs and nothing is drawn.
			if (x0 < x1)
			{
			 // The coordinate is stepped before plotting, so the start point itself is never drawn
			 // and the end point always is.
			 while (x < x1)
			 {if (err <= 0 ){err= err+ddy1 ; x++;} 
			  else {err= err+dlast; x++; if (y0 < y1) {y++;} else {y--;}}
			  	
			  	// Each of the five plus-pen pixels is bounds-checked on its own, so lines that run
			  	// off the 240x200 buffer are clipped pixel by pixel instead of indexing outside
			  	// a0001.
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)a0001[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)a0001[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)a0001[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)a0001[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)a0001[x+(y-1)*picxsize] = col;
			  	
			 }
			}
			if (x0 > x1)
			{
			 while (x > x1)
			 {if (err <= 0 ){err= err+ddy1 ; x--;} 
			  else {err= err+dlast; x--; if (y0 < y1) {y++;} else {y--;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)a0001[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)a0001[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)a0001[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)a0001[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)a0001[x+(y-1)*picxsize] = col;
			  	
			 }	
			}
			}
			// mostly vertical line
			if (dyabs > dxabs)
			{
			// In this branch, err and dlast must still come from the vertical case set up above.
			if (y < y1)
			{
			 while (y < y1)
			 {if (err <= 0 ){err= err+ddy1 ; y++;} 
			  else {err= err-dlast; y++; if (x0 > x1) {x--;} else {x++;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)a0001[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)a0001[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)a0001[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)a0001[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)a0001[x+(y-1)*picxsize] = col;
			  	
			 }
			}
			if (y > y1)
			{
			 while (y > y1)
			 {if (err <= 0 ){err= err+ddy1 ; y--;} 
			  else {err= err-dlast; y--; if (x0 > x1) {x--;} else {x++;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)a0001[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)a0001[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)a0001[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)a0001[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)a0001[x+(y-1)*picxsize] = col;
			  	
			 }	
			}
			}					
		}		

	// applet display 
	public void paint(Graphics g) 
	{
		Dimension d = size();
		// Rebuilds the off-screen buffer only when it is missing or the applet has been resized.
		// Reusing a buffer of the wrong size would clip or leave stale borders.
		if (offGraphics == null ||d.width != offDimension.width || d.height != offDimension.height) 
		{
			offDimension = d;
			offImage = createImage(d.width, d.height);
			offGraphics = offImage.getGraphics();
		}
	}
	

	// main loop
	public void run() 
	{
        // tm is the frame schedule. It advances by exactly delay each frame, so a slow frame is
        // made up by sleeping less on the next one.
        long tm = System.currentTimeMillis();
        Graphics g = getGraphics();
		// The loop runs until killme is set to null.
		while (killme != null) 
		{
			frameNumber +=1;
			Dimension d = size();
		
			if (offGraphics == null ||d.width != offDimension.width
					|| d.height != offDimension.height) 
			{
				offDimension = d;
				offImage = createImage(d.width, d.height);
				offGraphics = offImage.getGraphics();
			}
			// Clears the whole applet area every frame, not only the 240x200 picture.
			offGraphics.setColor(Color.white);
			offGraphics.fillRect(0, 0, d.width, d.height);
			
			
			//-----------------------------------------------------------------
			//## Display the parts here ##
			//-----------------------------------------------------------------
			
			switch (partnr)
			      {
			       case 0: ShowPart();
			               break;
			       case 1: ShowPart2();
			               break;
			       case 2: ShowPart();
			               break; 	       
			       case 3: ShowPart3();
			               break;
			       case 4: ShowPart4();
			               break;
			       case 5: ShowPart();
			               break;
			       case 6: ShowPart6();
			               break;		                             
			       case 7: ShowPart7();
			               break;
			       case 8: ShowPart8();
			               break;
			       case 9: ShowPart9();
			               break;
			       case 10: ShowPart10();
			               break;
			       case 11: ShowPart();
			               break; 
			       case 12: ShowPart11();
			               break;          
			       case 13: ShowPart12();
			               break;
			       case 14: ShowPart13();
			               break;
			       case 15: ShowPart14();
			               break;
			       case 16: ShowPart15_2();
			               break;
			               
			       case 17: ShowPart6();
			               break;
			       case 18: ShowPart16_2();

			               break;
			       case 19: ShowPart17();
			               break;               		                    
			       case 20: ShowPart18();

			               break;
			       case 21: ShowPart19();
			               break;
			       case 22: ShowPart20();
			               break;
			       case 23: ShowPart21();
			               break;
			       case 24: ShowPart22();
			               break;
			       case 25: ShowPart23();
			               break;
			       case 26: ShowPart24();
			               break;
			       case 27: ShowPart25();
			               break;
			       case 28: ShowPart26();
			               break;
			       case 29: ShowPart27();
			               break;
			       case 30: ShowPart28();
			               break;
			       case 31:EndPart();
			               break;
			      }
			      

			//-----------------------------------------------------------------
			//## End of the parts display ##
			//-----------------------------------------------------------------
			if (partnr == 10)
			{
				offGraphics.drawImage(Img1,0,0,this);
			}
			// Compositing order matters. Parts 1, 10 and 16 skip the opaque black-backed copy of
			// Img. Parts 10 and 16 instead draw Img later with no background, over what was
			// already drawn.
			if (partnr != 1 && partnr != 10 && partnr != 16)
			{
				offGraphics.drawImage(Img,0,0,picxsize,picysize,Color.black,this);
			}
			if (partnr == 16)
			{
				ShowPart15_1();
			}
			if (partnr == 18)
			{
				ShowPart16_1();
			}						
			if (partnr == 26)
			{
				ShowPart24_2();
			}
			// The overlay for part 18 is drawn only after both timer and xturn pass their
			// thresholds. The same condition guards the draw of Img1 below.
			if (partnr == 18 && timer > 9 && xturn > 8 )
				{
					ShowPart16_3();
				}
			if (partnr == 10 || partnr == 16 )
			{
				offGraphics.drawImage(Img,0,0,picxsize,picysize,null,this);
			}
			
			if (partnr == 18 && timer > 9 && xturn > 8 )
				{
					offGraphics.drawImage(Img1,0,0,picxsize,picysize,null,this);
				}
				
			if (partnr == 26 && xturn > 16 )
				{
					offGraphics.drawImage(Img1,0,0,picxsize,picysize,null,this);
				}
			// if special part then ...
			if (partnr == 5 || partnr == 11)               		{ShowPart5(); 
															 }
					
			// paint the scene onto the screen
					
			getAppletContext().showStatus("Lain from DemoMakers 1999");
			g.drawImage(offImage, 0, 0, this);
			// flush discards the cached image data, so the next drawImage rebuilds it from the
			// pixel array changed by the current part.
			Img.flush();
			// Img1 is flushed only in the parts that drew it this frame.
			if ((partnr == 18 && timer > 9) || partnr == 26)
			{
				Img1.flush();
			}
			try 
			{
				tm += delay;
				// Math.max keeps the sleep non-negative when the loop is already behind schedule.
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the animation loop just as clearing killme does.
				break;
			}
		}
	}


	//--------------------------------------------------------------------
	//## Main Code Section ##
	//--------------------------------------------------------------------	
	int timer = 0;
   	int cnt = 0;
    	
	Image Img,Img1,Img2,text1,text2,text3,text4,mtexture,back;
	int frameNumber = -1;

	viewPoint camera = new viewPoint(1);
	MemoryImageSource source;

	Thread killme = null;
	int[] a000;	
	int[] a100;
	int[] a0002;

	int[] a0001;
	int[] stor;	
	int[] zdist;
	int[] tex;
	
	PixelGrabber grab;
	MediaTracker tracer = new MediaTracker(this);
	Dimension offDimension;
	Image offImage;
	Graphics offGraphics;
	int delay;
	int picxsize;
	int picysize;
	Color c = new Color( (float)0., (float)0., (float).7);
	
	int xturn = 0;

	int[] noise = new int[8000];



	PL[] poly_hullxs = new PL[4000];
	PL[] poly_hullxe = new PL[4000];

	double[] Stab = new double[361];
	double[] Ctab = new double[361];
	int partnr = 0;
	URL[] urls = new URL[6];
	AudioClip song;
	String[] text = new String[11];
	String filename;
 
//#########################################################################
//# Overriden Methods                                                     #
//#########################################################################
 
public void init()
{
	setBackground(c);
	int fps = 15;	
	offGraphics = null;
	// At 15 fps delay is 1000/15 = 66 ms. A non-positive fps falls back to 100 ms.
	delay = (fps > 0) ? (1000 / fps) : 100;
	picxsize = 240;
	picysize = 200;
	song = getAudioClip(getCodeBase(),"lain.au");
	// Only indices 0..359 are filled, so entry 360 of Stab and Ctab stays 0.0.
	for (int tab=0;tab < 360;tab++)
	{
	
	Stab[tab] = Math.sin(3.1415926535897932*tab/180);
	
	Ctab[tab] = Math.cos(3.1415926535897932*tab/180);
	

	}	
	
	a000 = new int[48884];
	a0002 = new int[picxsize*picysize];
	stor = new int[picxsize*picysize];
	a100 = new int[picxsize*picysize];	
	zdist = new int[picxsize*picysize];
	a0001 = new int[picxsize*picysize];
	tex = new int[640*480*2];
	// Animated with full-buffer updates, so each new frame resends the whole a000 array to Img.
	source = new MemoryImageSource(picxsize,picysize,a000,0,picxsize);
	source.setAnimated(true);
	source.setFullBufferUpdates(true);
	
	camera.setLight(0, 0, -10,40);
	camera.lights[0].calcLength();


	
            Img = createImage(source);
    	    filename = getParameter("3d-File");

	for (int i=0; i< 8000;i++)
	{
	noise[i] = (int)(Math.random() * 0xff);
	}

	for (int i=0; i< 4000;i++)
	{
	poly_hullxs[i] = new PL();
	poly_hullxe[i] = new PL();
	
	}
	cnt = 0;
	Font Font1 = new Font("Arial", Font.BOLD, 10);
	getFontMetrics(Font1);
	setFont(Font1);
	// load scene data
	LoadData();

	for (int y = 0; y < picysize; y++) 
	{
		int i = y * picxsize;
		for (int x = 0; x < picxsize; x++)
		{
			a0002[x + i] = 0;
		}
	}
	Img2 = getImage(getCodeBase(), "lain2.gif");

	// grabPixels blocks until loading ends. An interrupt is ignored, which can leave a0001 partly
	// filled.
	grab = new PixelGrabber(Img2, 0, 0, picxsize, picysize,
				a0001, 0, picxsize);

	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}

	Img2 = getImage(getCodeBase(),"lain.gif");
	int[] screen3 = new int[79*27];
	
	
	grab = new PixelGrabber(Img2, 0, 0, 79, 27, screen3, 0, 79);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	int checkfor = 0;
	for (int y=0; y < 27;y++)
	{
		for (int x=0; x < 79;x++)
		{
			// The low byte is the blue channel. Pixels whose blue is under 6 become 0, which is
			// fully transparent black, so the dark background of the logo vanishes.
			checkfor = screen3[x+y*79] & 255;
			if (checkfor < 6) screen3[x+y*79] = 0;
		}		
	}
	
	
	source = new MemoryImageSource(79, 27, screen3, 0, 79);
	Img2 = createImage(source);
	
	text1 = getImage(getCodeBase(),"laint1.gif");
	int[] screen32 = new int[50*340];
	
	
	grab = new PixelGrabber(text1, 0, 0, 50, 340, screen32, 0, 50);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	checkfor = 0;
	for (int y=0; y < 340;y++)
	{
		for (int x=0; x < 50;x++)
		{
			checkfor = screen32[x+y*50] & 255;
			// Here the test is reversed: bright pixels (blue over 200) are made transparent,
			// dropping the light background of the text strips.
			if (checkfor > 200)screen32[x+y*50] = 0;
		}		
	}
	source = new MemoryImageSource(50, 340, screen32, 0, 50);
	text1 = createImage(source);
	
	text2 = getImage(getCodeBase(),"laint2.gif");
	int[] screen33 = new int[50*340];
	// The source is built before the grab. MemoryImageSource reads from this same array, so the
	// pixels filled in below appear in text2.
	source = new MemoryImageSource(50, 340, screen33, 0, 50);
	
	grab = new PixelGrabber(text2, 0, 0, 50, 340, screen33, 0, 50);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	checkfor = 0;
	for (int y=0; y < 340;y++)
	{
		for (int x=0; x < 50;x++)
		{
			checkfor = screen33[x+y*50] & 255;
			if (checkfor > 200)screen33[x+y*50] = 0;
		}		
	}
	
	
	text2 = createImage(source);
	
	int[] screen34 = new int[50*340];	
	source = new MemoryImageSource(50, 340, screen34, 0, 50);
	text3 = getImage(getCodeBase(),"laint3.gif");
	
	grab = new PixelGrabber(text3, 0, 0, 50, 340, screen34, 0, 50);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	checkfor = 0;
	for (int y=0; y < 340;y++)
	{
		for (int x=0; x < 50;x++)
		{
			checkfor = screen34[x+y*50] & 255;
			if (checkfor > 200)screen34[x+y*50] = 0;
		}		
	}	
	text3 = createImage(source);
	
	
	
	int[] screen36 = new int[320*80];	
	source = new MemoryImageSource(320, 80, screen36, 0, 320);
	text4 = getImage(getCodeBase(),"laint4.gif");
	
	grab = new PixelGrabber(text4, 0, 0, 320, 80, screen36, 0, 320);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	checkfor = 0;
	for (int y=0; y < 80;y++)
	{
		for (int x=0; x < 320;x++)
		{
			checkfor = screen36[x+y*320] & 255;
			// Threshold 8 clears the near-black background of the 320x80 banner.
			if (checkfor < 8)screen36[x+y*320] = 0;
		}		
	}
	
	
	text4 = createImage(source);

	
	mtexture = getImage(getCodeBase(),"lain3.jpg");
	back = getImage(getCodeBase(),"lain4.jpg");
	// Waits for both JPEGs so their pixels can be grabbed and drawn without partial loads.
	tracer.addImage(back,1);
	tracer.addImage(mtexture,0);
	try
		{
		tracer.waitForAll();
		}	
	catch (InterruptedException e){}
		
	source = new MemoryImageSource(picxsize,picysize,a000,0,picxsize);
	// Rings of radius 0..127 at the picture centre, with values going from 255 down to 1 (255 -
	// 2*i). A second pass one pixel to the right fills gaps between rings.
	for (int i=0;i < 128; i++)
			{Mono_Circle(120,100,i,255-(i << 1));Mono_Circle(121,100,i,255-(i << 1));
							}		


		for (int y=-100;y<100;y++)
		{
		for (int x=-120;x<120;x++)
			{
				// zdist holds each pixel's distance from the centre (120,100) of the 240x200
				// picture. The corner (-120,-100) gives 156.
				zdist[x+120+(y + 100 )*240] = (int)Math.sqrt(x*x+y*y);
			}
		}		
	// tex was sized 640*480*2, which is exactly 1280x480.
	grab = new PixelGrabber(mtexture, 0, 0, 1280, 480, tex, 0, 1280);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	
	for (int i=0;i<6;i++)
	{
		// Builds text2.html through text7.html relative to the code base. A malformed URL leaves
		// that entry null.
		try{urls[i] = new URL(getCodeBase(),new StringBuffer("text").append(i+2).append(".html").toString());	}		
	catch (MalformedURLException e){}
	}
	text[0]="Present day ";
	text[1]="Present time";
	text[2]="And you don't seem to";
	text[3]="understand";
	text[4]="A shame you see all";
	text[5]="this land";
	text[6]="and all the face";
	text[7]="you hold today";
	text[8]="will turn to whisper";
	text[9]="in your ear";
	text[10]="and you know I decide";
cnt=0;
// Music starts only after all images and tables are prepared.
song.play();	
}
	
	
//########################################################################
//# EOF                                                                  #
//########################################################################
}
