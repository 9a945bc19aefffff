/*
 * Plays a timed sequence of software-rendered effects in an applet. init loads models, pictures
 * and lookup tables, and start launches a thread whose run loop calls one drawing method per
 * frame, chosen by partnr, at about fifteen frames per second. The drawing methods render into the
 * 240x200 int buffer pixels, which a MemoryImageSource turns into Img; some also render into
 * layer, which a second source turns into Img1, and run composites these with AWT drawing in an
 * off-screen image before copying it to the screen. Triangles are filled by four scanline
 * rasterizers that share the poly_hullxs and poly_hullxe edge tables and test depth against zbuf.
 * Most parts count their frames in timer and, at a limit, set the next partnr, reset the shared
 * counters and reposition models or rebuild buffers for the part that follows, so the state each
 * part leaves behind matters.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipInputStream;

//
// ALL OF THE LAIN DEMO
//                       

public class Lain extends Applet implements Runnable {

	/**
	 * i and i1 are written by ShowPart20 as tunnel lookup indices, and x and y drive the table
	 * loops at the end of ShowPart19; most methods declare locals with these names that hide the
	 * fields.
	 */
	int i, i1, x, y;
	/**
	 * timer counts frames inside the current part. Hand-overs set it back to 0, except that
	 * ShowPart10 starts part 11 at 50, so ShowPart's test for 60 ends that part after ten frames.
	 */
	int color = 0, timer = 0;
	/**
	 * All of these hold ARGB ints. pixels feeds Img and zbuf holds its depth; layer feeds Img1 in
	 * parts 18 and 26 and otherwise holds pictures or height values; stor, texels and tex are
	 * texture sources for texpoly3; zdist holds per-pixel distance or angle tables. Several are
	 * reallocated with other sizes by later parts, so their row width depends on which part is
	 * running.
	 */
	int pixels[], zbuf[], texels[], layer[], stor[], zdist[], tex[];
	/**
	 * cnter is the running read index into noise and is cleared at every part change. cnt is
	 * scratch state whose meaning changes per part: text line, fade weight, smear width or scroll
	 * offset. cnt2 and lcnt are the part counts of lain3 and lain2, set by LoadData.
	 */
	int cnt = 0, cnt1 = 0, cnt2 = 0, cnter = 0, lcnt = 0, mx = 0, my = 0, oldx = 0, oldy = 0;
	/**
	 * Part counts set by LoadData: scnt for scene1, bcnt for lainbird, bcnt2 for lainbird2, scnt2
	 * to scnt5 for scene2 to scene5 and lcnt2 for lain. EndPart later advances scnt2 and scnt4 as
	 * ring angles; it runs last, after the parts that draw scene2 and scene4.
	 */
	int scnt = 0, bcnt = 0, bcnt2 = 0, scnt2 = 0, scnt3 = 0, lcnt2 = 0, scnt4 = 0, scnt5 = 0;
	/**
	 * Img wraps pixels. Img1 holds the picture loaded for part 10 and later wraps layer. Img2 is
	 * reused for several loaded pictures and is the masked logo drawn by ShowPart5 until
	 * ShowPart19 reuses it. text1 to text4 are masked text sprites, mtexture fills tex and back
	 * fills texels in ShowPart26.
	 */
	Image Img, Img1, Img2, text1, text2, text3, text4, mtexture, back;
	int frameNumber = -1;
	/**
	 * Light 0 of this camera is set in init; Shade_poly reads only that light.
	 */
	viewPoint camera = new viewPoint(1);
	SinCos sincos = new SinCos();

	MemoryImageSource source, source2;
	Toolkit t = getToolkit();
	/**
	 * The animation thread; run keeps looping while this field is non-null, and stop clears it.
	 */
	Thread killme = null;
	PixelGrabber grab;
	/**
	 * Off-screen buffer: run and paint recreate offImage and offGraphics whenever the applet size
	 * differs from offDimension, and each frame is composed here before a single drawImage to the
	 * screen.
	 */
	Dimension offDimension;
	Image offImage;
	Graphics offGraphics;
	MediaTracker tracker = new MediaTracker(this);
	boolean pos = true, mdown = false;
	/**
	 * Milliseconds per frame, 1000/15 = 66 from init; run schedules each frame relative to the
	 * previous deadline.
	 */
	int delay;
	int tcnt = 0;
	int lcnt3;
	/**
	 * Buffer width and height, 240 and 200 from init; most buffers use picxsize as their row
	 * stride.
	 */
	int picxsize, picysize;
	/**
	 * c is the applet background, c1 fills the text screen of ShowPart15_1 and c2 colours the
	 * small caption in ShowPart16_1.
	 */
	Color c = new Color(0.0f, 0.0f, 0.7f);
	Color c1 = new Color(0.42f, 0.51f, 0.75f);
	Color c2 = new Color(0.35f, 0.31f, 0.45f);
	/**
	 * xturn is the wing-flap phase 0..5 in the bird parts and the 0..256 blend weight in
	 * ShowPart16_3 and ShowPart24_2; yturn is the 0..19 step of the leg swing in ShowPart24_2.
	 */
	int yturn = 0, xturn = 0;
	/**
	 * Filled in init with random values 0..254. Readers take indices modulo 7597, 7569, 7450 or
	 * 4800, all inside the 8000 entries.
	 */
	int noise[] = new int[8000];
	/**
	 * Pivot points for AroundpRotate and CamRotate: origin for general turns, worigin for the wing
	 * flaps of lainbird2, lhead and lhead2 for turns of lain, lain2 and lain3, lleg for the leg
	 * swing in ShowPart24_2, and origin1, llsleg, lhat, lhair, lhair2 and llshead for llscene in
	 * ShowPart27.
	 */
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
		/**
		 * Each model array starts with two empty slots; LoadData replaces it with an array sized
		 * to the model's part count plus two, and the draw loops stop at that count.
		 */
		obj3d[] lain3=new obj3d[2];      //中央立体
		obj3d[] lain2=new obj3d[2];      //左右２頭身
		obj3d[] lain=new obj3d[2];       //レインの体
		obj3d[] llscene=new obj3d[2];    //ラストシーン

 		obj3d[] scene1=new obj3d[2];     //左壁
 		obj3d[]	scene2=new obj3d[2];	   //右壁
 		obj3d[] scene3=new obj3d[2];     //イーサ黒板
 		obj3d[] scene4=new obj3d[2];     //机
 		obj3d[] scene5=new obj3d[2];     //天井

		obj3d[] lainbird=new obj3d[2];   //鳥点線
		obj3d[] lainbird2=new obj3d[2];  //左右大きい鳥

		obj3d[] tv=new obj3d[2];         //テレビ

	/**
	 * A model built in code rather than loaded: a two-triangle quad in ShowPart19 and ShowPart23,
	 * and 150 thin strips in ShowPart27.
	 */
	obj3d texture;

	/**
	 * Per-row edge tables shared by the rasterizers. Row y is stored at index y+200, and writes
	 * are limited to 0 < y+200 < picysize+200, so screen rows -199 to 199 can be recorded.
	 */
	PL poly_hullxs[] = new PL[4000];
	PL poly_hullxe[] = new PL[4000];

	String msgs[] = new String[14];

	/**
	 * Sine and cosine per whole degree. init fills indices 0 to 359, so index 360 stays 0.0; the
	 * callers keep their indices in 0..359.
	 */
	double Stab[] = new double[361], Ctab[] = new double[361];
	/**
	 * Offsets of the bird copies in ShowPart11, ShowPart12 and ShowPart14. A copy is drawn by
	 * translating lainbird2 by (wx, wy, wz), shading it and translating back; index 0 is set apart
	 * from the random ones at each hand-over.
	 */
	int wx[] = new int[100], wy[] = new int[100], wz[] = new int[50];
	int display = 1, partnr = 0;

	/**
	 * init fills these with text2.html to text7.html relative to the code base; parts open them in
	 * the frame named bott at set moments. A malformed URL leaves its slot null.
	 */
	URL urls[] = new URL[6];
	AudioClip song;
	/**
	 * Eleven lines set at the end of init; ShowPart2 types text[0] and text[1], and ShowPart15_1
	 * scrolls text[0] to text[9].
	 */
	String text[] = new String[11];
	String filename;

	/**
	 * Builds one frame of the closing effect. zbuf, layer and pixels must each hold at least
	 * picxsize*picysize entries.
	 */
	public void EndPart() {
		// angle walks whole degrees. Every table read reduces it with % 360, and the y terms read
		// Stab[359 - angle % 360], which is the sine of -(angle+1) degrees, so the rings are drawn
		// with y mirrored.
		int row, col, offset, angle, shade;
		// height map: sprite pixels where set, otherwise a sine/cosine plasma
		for (row = 0; row < picysize; row++) {
			offset = row * picxsize;
			// Example for a pixel not covered by the sprite at col 0, row 0: 128 + 64*sin 0 +
			// 64*cos 0 = 192. Each term is at most 64 in size, so the plasma stays within 0..256.
			for (col = 0; col < picxsize; col++) {
				if (zbuf[col + offset] > 0)
					layer[col + offset] = zbuf[col + offset];
				else
					layer[col + offset] = 128 + (int) (64. * Stab[(col << 3) % 360] + 64. * Ctab[(row << 2) % 360]);
			}
		}

		// Two rings are drawn into layer after the height map and before shading, as radial
		// strokes of the plus pen with value 16, so they come out as low grooves. The inner ring
		// spans 100 degrees between radius 80 and 95 round (120,100) and moves two degrees per
		// frame; the outer spans 290 degrees between 110 and 120 and moves one degree per frame.
		// Example: angle 140 with scnt2 0 starts the inner stroke at (120 + (int)(-61.28), 100 -
		// (int)(-50.35)) = (59, 50).
		for (angle = 140 + scnt2; angle < 240 + scnt2; angle++)
			line(120 + (int) (80. * Ctab[angle % 360]), 100 + (int) (80. * Stab[359 - angle % 360]),
					120 + (int) (95. * Ctab[angle % 360]), 100 + (int) (95. * Stab[359 - angle % 360]), 16);
		for (angle = 270 + scnt4; angle < 560 + scnt4; angle++)
			line(120 + (int) (110. * Ctab[angle % 360]), 100 + (int) (110. * Stab[359 - angle % 360]),
					120 + (int) (120. * Ctab[angle % 360]), 100 + (int) (120. * Stab[359 - angle % 360]), 16);

		// emboss shading from the diagonal gradient of the height map
		for (row = 1; row < picysize - 1; row++) {
			offset = row * picxsize;
			for (col = 1; col < picxsize - 1; col++) {
				// The shade uses the height difference from the upper-left to the lower-right
				// neighbour: heights 150 and 200 give 92 + 50 = 142. Border rows and columns are
				// not written, so they keep their previous pixels.
				shade = 92 + (layer[(col + 1) + (row + 1) * picxsize] - layer[(col - 1) + (row - 1) * picxsize]);
				if (shade < 0)
					shade = 0;
				if (shade > 255)
					shade = 255;
				// -16777216 is 0xFF000000, the opaque alpha; the same shade goes to red, green and
				// blue, giving grey.
				pixels[col + offset] = -16777216 + (shade << 16) + (shade << 8) + shade;
			}
		}

		// scnt2 and scnt4 keep growing from frame to frame; the % 360 in the loops keeps the table
		// indices valid.
		scnt2 = scnt2 + 2;
		scnt4 = scnt4 + 1;

	} // end EndPart


		/**
		 * Reads twelve zipped model files from the code base and builds one obj3d per part. The
		 * first zip entry of each holds big-endian ints: the part count minus one, then per part a
		 * point count and a polygon count, that many x,y,z triples and that many groups of six
		 * polygon values. After each file the parts get their normals and a starting orientation,
		 * and some models get further turns or texture coordinates.
		 */
		public void LoadData(){
  		int vp1,vp2,vp3,lp1,lp2,lp3;
			int nv,np1,np2;
    	int i=0,j=0;

    //モデルデータの読み込みとモデルの作成
			try{
      	URL url = new URL(getCodeBase(),"lain3.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				// Only the first zip entry is read; any further entries are ignored.
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        // The file stores the part count minus one, so it is incremented before use. Arrays get
        // two spare slots past the count. A failed read keeps the parts read before it: the catch
        // lowers the count to the parts reached, and the loop after the catch runs on those.
        cnt2=s.readInt(); cnt2++;
        lain3=new obj3d[cnt2+2];
				for(i=0;i<cnt2;i++){
        	// np1 and np2 are the point and polygon counts of this part; obj3d is sized with them
        	// before any points or polygons are added.
        	np1=s.readInt();
        	np2=s.readInt();
        	lain3[i]=new obj3d(15,-175,600,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	// z is negated on the way in; scene5 and llscene further down also shift y, and scene5
          	// doubles all three coordinates.
          	lain3[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	// Six ints per polygon: three point indices and three more values passed on to
          	// addLocalPoly unchanged.
          	lain3[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");cnt2=Math.min(cnt2,i);}

			// Runs over the parts that were read completely, even after an error; normals are set
			// first, then the starting orientation.
			for(i=0;i<cnt2;i++){
				lain3[i].setGNormals();
				lain3[i].localRotate(90,0,0,sincos);
				}


			// scene1.dat and the files after it use the same layout and error handling as
			// lain3.dat; only the constructor position, the count field and the starting turn
			// differ.
			try{
      	URL url = new URL(getCodeBase(),"scene1.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        scnt=s.readInt(); scnt++;
        scene1=new obj3d[scnt+2];
				for(i=0;i<scnt;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	scene1[i]=new obj3d(-30,-500,4000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	scene1[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	scene1[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");scnt=Math.min(scnt,i);}

			for(i=0;i<scnt;i++){
				scene1[i].setGNormals();
				scene1[i].localRotate(90,170,0,sincos);
			}


			try{
      	URL url = new URL(getCodeBase(),"lain2.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        lcnt=s.readInt(); lcnt++;
        lain2=new obj3d[lcnt+2];
				for(i=0;i<lcnt;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	lain2[i]=new obj3d(0,-275,2000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	lain2[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lain2[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");lcnt=Math.min(lcnt,i);}

			for(i=0;i<lcnt;i++){
				lain2[i].setGNormals();
				lain2[i].localRotate(90,180,0,sincos);
			}

			try{
      	URL url = new URL(getCodeBase(),"lainbird.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        bcnt=s.readInt(); bcnt++;
        lainbird=new obj3d[bcnt+2];
				for(i=0;i<bcnt;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	lainbird[i]=new obj3d(-75,-350,1500,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	lainbird[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lainbird[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");bcnt=Math.min(bcnt,i);}

			for(i=0;i<bcnt;i++){
				lainbird[i].setGNormals();
				lainbird[i].localRotate(150,50,0,sincos);
			}

			try{
      	URL url = new URL(getCodeBase(),"lainbrd2.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();
      	DataInputStream s = new DataInputStream(zis);
        bcnt2=s.readInt(); bcnt2++;
        lainbird2=new obj3d[bcnt2+2];
				for(i=0;i<bcnt2;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	lainbird2[i]=new obj3d(100,75,1000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	lainbird2[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lainbird2[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");bcnt2=Math.min(bcnt2,i);}

			for(i=0;i<bcnt2;i++){
				lainbird2[i].setGNormals();
				lainbird2[i].localRotate(90,-25,0,sincos);
			}

			try{
      	URL url = new URL(getCodeBase(),"scene2.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        // scnt2 holds this model's part count until EndPart starts using it as an angle.
        scnt2=s.readInt(); scnt2++;
        scene2=new obj3d[scnt2+2];
				for(i=0;i<scnt2;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	scene2[i]=new obj3d(125,-350,3600,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	scene2[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
						scene2[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");scnt2=Math.min(scnt2,i);}

			for(i=0;i<scnt2;i++){
				scene2[i].setGNormals();
				scene2[i].localRotate(100,180,0,sincos);
			}


			try{
      	URL url = new URL(getCodeBase(),"scene3.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        scnt3=s.readInt(); scnt3++;
        scene3=new obj3d[scnt3+2];
				for(i=0;i<scnt3;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	scene3[i]=new obj3d(350,-1150,3000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	scene3[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	scene3[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");scnt3=Math.min(scnt3,i);}

			for(i=0;i<scnt3;i++){
				scene3[i].setGNormals();
				// scene3 is first turned -15 degrees about origin on y, then given its local
				// orientation.
				scene3[i].AroundpRotate(0,-15,0,origin,sincos);
				scene3[i].localRotate(60,180,0,sincos);
			}

			try{
      	URL url = new URL(getCodeBase(),"lain.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        lcnt2=s.readInt(); lcnt2++;
        lain=new obj3d[lcnt2+2];
				for(i=0;i<lcnt2;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	lain[i]=new obj3d(-100,-325,3000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	lain[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lain[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");lcnt2=Math.min(lcnt2,i);}

			for(i=0;i<lcnt2;i++){
				lain[i].setGNormals();
				lain[i].localRotate(90,0,0,sincos);
			}

			// The parts 0..1, 7..16 and 26..29 of lain are turned together about lhead here and
			// again in ShowPart16_3 and ShowPart24_2, so these loops need lain to have at least 30
			// parts.
			for(i=0;i<2;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			for(i=7;i<17;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			for(i=26;i<30;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			// A zero-angle localRotate over all parts follows the pivot turns, the same pattern
			// used after AroundpRotate throughout the file.
			for(i=0;i<lcnt2;i++) lain[i].localRotate(0,0,0,sincos);


			try{
      	URL url = new URL(getCodeBase(),"scene4.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        scnt4=s.readInt(); scnt4++;
        scene4=new obj3d[scnt4+2];
				for(i=0;i<scnt4;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	scene4[i]=new obj3d(0,-260,3350,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	scene4[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	scene4[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");scnt4=Math.min(scnt4,i);}

			for(i=0;i<scnt4;i++){
				scene4[i].setGNormals();
				scene4[i].AroundpRotate(0,0,0,origin,sincos);
				scene4[i].localRotate(95,150,0,sincos);
			}
			// Gives polygons 10 and 11 of scene4 part 9 texture coordinates taken from their local
			// y and z: u = (localY - 33)*0.93 and v = (localZ + 316)*1.24, so a point at localY
			// 133 and localZ -216 maps to (93, 124). ShowPart18 draws these two polygons with
			// Texpoly, which samples stor in that part.
			for(int ii=10;ii<12;ii++){
			 	scene4[9].poly[ii].p1.setTexCord((int)((scene4[9].poly[ii].p1.localY - 33) * 0.93F),(int)((scene4[9].poly[ii].p1.localZ + 316) * 1.24F));
			 	scene4[9].poly[ii].p2.setTexCord((int)((scene4[9].poly[ii].p2.localY - 33) * 0.93F),(int)((scene4[9].poly[ii].p2.localZ + 316) * 1.24F));
			 	scene4[9].poly[ii].p3.setTexCord((int)((scene4[9].poly[ii].p3.localY - 33) * 0.93F),(int)((scene4[9].poly[ii].p3.localZ + 316) * 1.24F));
		  }

			try{
      	URL url = new URL(getCodeBase(),"tv.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        tcnt=s.readInt(); tcnt++;
        tv=new obj3d[tcnt+2];
				for(i=0;i<tcnt;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	tv[i]=new obj3d(65,-55,1500,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	tv[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	tv[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");tcnt=Math.min(tcnt,i);}

			for(i=0;i<tcnt;i++){
				tv[i].setGNormals();
			 	tv[i].AroundpRotate(0,7,0,origin,sincos);
			 	tv[i].localRotate(90,15,0,sincos);
			}
		  // Every polygon of tv part 0 gets texture coordinates from its source x and z: u = (srcX
		  // + 150)*0.79 and v = (srcZ + 150)*0.668, so (0, 0) maps to (118, 100). ShowPart22 draws
		  // part 0 with Texpoly, sampling stor. The loop reads tv[0], so tv.dat must yield at
		  // least one part.
		  for(i=0;i<tv[0].numPolys;i++){
			 	tv[0].poly[i].p1.setTexCord((int)((tv[0].poly[i].p1.srcX + 150) * 0.79F),(int)((tv[0].poly[i].p1.srcZ + 150) * 0.668F));
			 	tv[0].poly[i].p2.setTexCord((int)((tv[0].poly[i].p2.srcX + 150) * 0.79F),(int)((tv[0].poly[i].p2.srcZ + 150) * 0.668F));
			 	tv[0].poly[i].p3.setTexCord((int)((tv[0].poly[i].p3.srcX + 150) * 0.79F),(int)((tv[0].poly[i].p3.srcZ + 150) * 0.668F));
			}

			try{
      	URL url = new URL(getCodeBase(),"scene5.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        scnt5=s.readInt(); scnt5++;
        scene5=new obj3d[scnt5+2];
				for(i=0;i<scnt5;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	scene5[i]=new obj3d(0,0,5000,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
						// scene5 points are doubled and shifted: a stored (10, 200, 5) becomes
						// (20, 100, -10).
						scene5[i].addLocalPoint(lp1*2,(lp2-150)*2,lp3*-2);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	scene5[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");scnt5=Math.min(scnt5,i);}

			for(i=0;i<scnt5;i++){
				scene5[i].setGNormals();
				scene5[i].localRotate(45,0,180,sincos);
			}


			try{
      	URL url = new URL(getCodeBase(),"llscene.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        lcnt3=s.readInt(); lcnt3++;
        llscene=new obj3d[lcnt3+2];
				for(i=0;i<lcnt3;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	llscene[i]=new obj3d(0,-1125,3500,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
						// llscene points are raised by 1000 in y; ShowPart27 later moves its parts
						// by editing localY directly.
						llscene[i].addLocalPoint(lp1,lp2+1000,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	llscene[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");lcnt3=Math.min(lcnt3,i);}

			for(i=0;i<lcnt3;i++){
				llscene[i].setGNormals();
				llscene[i].localRotate(87,180,0,sincos);
			}


		}

// midpoint circle, plotting all eight octants into texels
public void Mono_Circle(int x0,int y0,int radius, int color)
{	int dx,dy,err;
	
	// Midpoint state: dx runs up from 0, dy down from radius, and err = 1 - radius. Each step
	// plots the eight symmetric points.
	dx=0; dy=radius;err=1-radius;
	// Every octant point is bounds-checked before it is written into texels. Row 0 and column 0 are
	// excluded because the tests use > 0.
	if( (x0+dx)>0 && (x0+dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) texels[ (x0+dx) + (y0+dy) * picxsize] = color;
	if( (x0-dx)>0 && (x0-dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) texels[ (x0-dx) + (y0+dy) * picxsize] = color;
	if( (x0+dx)>0 && (x0+dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) texels[ (x0+dx) + (y0-dy) * picxsize] = color;
	if( (x0-dx)>0 && (x0-dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) texels[ (x0-dx) + (y0-dy) * picxsize] = color;
	if( (x0+dy)>0 && (x0+dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) texels[ (x0+dy) + (y0+dx) * picxsize] = color;
	if( (x0-dy)>0 && (x0-dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) texels[ (x0-dy) + (y0+dx) * picxsize] = color;
	if( (x0+dy)>0 && (x0+dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) texels[ (x0+dy) + (y0-dx) * picxsize] = color;
	if( (x0-dy)>0 && (x0-dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) texels[ (x0-dy) + (y0-dx) * picxsize] = color;
	// The loop ends when dx reaches dy. Example radius 3: err starts at -2; the first step moves
	// to (1,3) with err 1, the second to (2,2) with err 2, and then dx equals dy.
	while(dx<dy)
	{	if(err<0) dx++;
		else { dx++; dy--; }
		// With err negative only x advanced, so err grows by 2dx+1; otherwise both moved and it
		// changes by 2(dx-dy)+1, which is at most 1.
		if(err <0 ) err += 2*dx+ 1;
		else err += 2*(dx-dy)+1;
		if( (x0+dx)>0 && (x0+dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) texels[ (x0+dx) + (y0+dy) * picxsize] = color;
		if( (x0-dx)>0 && (x0-dx)<picxsize && (y0+dy)>0 && (y0+dy) <picysize) texels[ (x0-dx) + (y0+dy) * picxsize] = color;
		if( (x0+dx)>0 && (x0+dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) texels[ (x0+dx) + (y0-dy) * picxsize] = color;
		if( (x0-dx)>0 && (x0-dx)<picxsize && (y0-dy)>0 && (y0-dy) <picysize) texels[ (x0-dx) + (y0-dy) * picxsize] = color;
		if( (x0+dy)>0 && (x0+dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) texels[ (x0+dy) + (y0+dx) * picxsize] = color;
		if( (x0-dy)>0 && (x0-dy)<picxsize && (y0+dx)>0 && (y0+dx) <picysize) texels[ (x0-dy) + (y0+dx) * picxsize] = color;
		if( (x0+dy)>0 && (x0+dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) texels[ (x0+dy) + (y0-dx) * picxsize] = color;
		if( (x0-dy)>0 && (x0-dy)<picxsize && (y0-dx)>0 && (y0-dx) <picysize) texels[ (x0-dy) + (y0-dx) * picxsize] = color;
	}
}
/**
 * Draws one triangle as a flat silhouette into texels through azpoly3, with the screen positions
 * of its three points, their z3d as depth and the polygon's red value as the stored colour.
 */
public void Mono_poly(polygon test)
{ 
     POLY3_2 poly2 = new POLY3_2();
     int temp=0;
     poly2.x[0] = test.p1.x2d; 
     poly2.y[0] = test.p1.y2d;
     poly2.x[1] = test.p2.x2d; 
     poly2.y[1] = test.p2.y2d;
     poly2.x[2] = test.p3.x2d; 
     poly2.y[2] = test.p3.y2d;
     temp =0;
     // A vertex counts as off screen when it lies outside 0..picxsize or 0..picysize; the triangle
     // is skipped when all three are off, or when any vertex has a z3d of zero or less.
     for(int k=0;k<3;k++)
      { 
         if (poly2.x[k] <0 || poly2.x[k] > picxsize || poly2.y[k] < 0 || poly2.y[k] > picysize) temp++;
      }
     if(temp < 3 && test.p1.z3d > 0 && test.p2.z3d > 0 && test.p3.z3d > 0)
      {   
      
          // green and blue are passed on, but azpoly3 stores only its first colour argument.
          azpoly3(poly2,test.p1.z3d,test.p2.z3d,test.p3.z3d,test.red, test.green, test.blue);
      } 
}
  
  /**
   * Per-vertex lighting for one triangle: it computes a brightness per vertex from the vertex
   * normal and light 0, adds the polygon's base colour, and hands brightness and z3d to gzpoly3
   * (mode 0, into pixels) or gzpoly3_2 (other modes, into layer). Triangles are skipped when all
   * three vertices lie more than 20 pixels outside the buffer or any z3d is zero or less.
   */
  public void Shade_poly(polygon test, int mode){

     POLY3_2 poly2 = new POLY3_2();
     int temp=0,dot1=0, dot2=0, dot3=0;
     poly2.x[0] = test.p1.x2d; 
     poly2.y[0] = test.p1.y2d;
     poly2.x[1] = test.p2.x2d; 
     poly2.y[1] = test.p2.y2d;
     poly2.x[2] = test.p3.x2d; 
     poly2.y[2] = test.p3.y2d;
     temp =0;
     for(int k=0;k<3;k++)
      { 
         if (poly2.x[k] <-20 || poly2.x[k] > picxsize+20 || poly2.y[k] < -20 || poly2.y[k] > picysize+20) temp++;
      }
     if(temp < 3 && test.p1.z3d > 0 && test.p2.z3d > 0 && test.p3.z3d > 0)
      { 
         dot1 =0;
         dot2 =0;
         dot3 =0;
         // calcLength refreshes each normal's length before it is used as a divisor below.
         test.p1.normal.calcLength();
         test.p2.normal.calcLength();
         test.p3.normal.calcLength();
         // 1 is added to the normal length so a zero-length normal cannot make the divisor zero on
         // its own.
         double dist1 = 1.0 + test.p1.normal.length;
         double dist2 = 1.0 + test.p2.normal.length;
         double dist3 = 1.0 + test.p3.normal.length;
            for(int l=0;l<1;l++)
             {
                 // The dot product is scaled by 256 and divided by both lengths, giving about 256
                 // times the cosine between normal and light. Example: dot 100, light length 10
                 // and normal length 9 give 25600 / (10*10) = 256, which the clamp below cuts to
                 // 255. Negative results add nothing.
                 int light1 = (int)((dotProduct(test.p1.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist1));
                 int light2 = (int)((dotProduct(test.p2.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist2));
                 int light3 = (int)((dotProduct(test.p3.normal, camera.lights[l]) << 8) / (camera.lights[l].length*dist3));
                 if ( light1 > 0) dot1 += light1;
                 if ( light2 > 0) dot2 += light2;
                 if ( light3 > 0) dot3 += light3;
             }
          if ( dot1 > 255) dot1 = 255;
          if ( dot2 > 255) dot2 = 255;
          if ( dot3 > 255) dot3 = 255;
           // test.color is added after the clamp, so the value passed on can exceed 255; both
           // shading rasterizers cap the final shade at 255.
           dot1 += test.color;
           dot2 += test.color;
           dot3 += test.color;
          // The brightness goes in the texture-u slot and z3d in the v slot, so the rasterizer
          // interpolates brightness across the span and uses v as depth.
          if(mode==0) gzpoly3(poly2,dot1,test.p1.z3d,dot2,test.p2.z3d,dot3,test.p3.z3d,test.red, test.green, test.blue);
          else gzpoly3_2(poly2,dot1,test.p1.z3d,dot2,test.p2.z3d,dot3,test.p3.z3d,test.red, test.green, test.blue);
       
        } 
  }
/**
 * Draws a noisy grain from texels onto alternate rows of pixels; parts 0, 2, 5 and 11 all run it,
 * and it ends those parts by frame count.
 */
public void ShowPart()
 {       
         // Only every second row is written, which leaves the odd rows of pixels as they were. This
         // gives the scanline look.
         for (int j=0;j < picysize;j+=2)
         {
              for (int i=0;i < picxsize;i++) 
              {
                   // The texel value is scaled by a noise value 0..254 and lands in the low byte
                   // only, so the result is a shade of blue: a texel of 200 with noise 128 gives
                   // 100.
                   int ii = noise[(cnter++)%7597];
                   int zz = (texels[(i)+j*picxsize] * ii) >> 8;
                   pixels[i+j*picxsize]= (-16777216) + zz;
              }
         }
         // Part 0 lasts 24 frames and part 2 lasts 16; part 5 ends when timer reaches 30, and part
         // 11, which ShowPart10 starts at 50, ends at 60.
         timer++;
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
/**
 * Renders scene1 over a vertical gradient; part 3 runs it directly and part 4 through ShowPart4.
 */
public void ShowPart3()
 {
      for (int j=0;j < picysize;j++)
         {
              for (int i=0;i < picxsize;i++)
              {
                  // Gradient per row j: red and green j, blue 128 + j/2, so row 0 is (0,0,128) and
                  // row 199 is (199,199,227).
                  pixels [i+j*picxsize] = (-16777216) + (j<<16) + (j<<8) + 128 + (j >> 1);
                  // The cleared depth, 255<<16 = 16711680; a fragment passes when its depth is at
                  // most the stored value.
                  zbuf [i+j*picxsize] = (255<<16) + 0;
              }
        }
        for (int k=0;k < scnt;k++)
        {
              for (int i=0;i < scene1[k].numPolys;i++)
              {
                  // Polygons whose rotated normal has a z of zero or less are skipped.
                  if (scene1[k].poly[i].normal.rotoZ>0) Shade_poly(scene1[k].poly[i],0);
              }
              // The left wall drifts a little towards the viewer every frame.
              scene1[k].translate(-1,1,-15);
        }
        timer++;
        // ShowPart4 draws through this method too, so the hand-over checks partnr.
        if (timer > 19 && partnr == 3)
        {
             partnr = 4;
             timer = 0;
             cnter = 0;
        }
}
public void ShowPart4()
 {
        ShowPart3();
        // The wall breaks up: every second row is scaled by the noise grain of ShowPart.
        for (int j=0;j < picysize;j+=2)
        {
              for (int i=0;i < picxsize;i++)
              {
                   // Each channel is multiplied by noise/256: a channel of 200 with noise 128
                   // becomes 100.
                   int ii = noise[(cnter++)%7597];
                   int p = pixels[i+j*picxsize];
                   pixels[i+j*picxsize] = (-16777216) + (((p>>16 & 255)*ii>>8)<<16) + (((p>>8 & 255)*ii>>8)<<8) + ((p & 255)*ii>>8);
              }
        }
        if (timer > 15)
        {
             // Opens urls[0] in the "bott" frame; part 5 runs ShowPart until its timer is 30.
             getAppletContext().showDocument(urls[0], "bott");
             partnr = 5;
             timer = 0;
             cnter = 0;
        }
}
// the logo, its dark background made transparent in init, over the picture in parts 5 and 11
public void ShowPart5()
 {
        // (240-79)/2 = 80 and (200-27)/2 = 86 centre the 79x27 logo; the pixels set to 0 in init
        // are transparent, so the frame shows through them.
        offGraphics.drawImage(Img2,(picxsize-79)/2,(picysize-27)/2,this);
}
/**
 * Fades the picture in layer up out of grey noise; parts 6 and 17 both run it, and layer still
 * holds the picture grabbed from lain2.gif in init at both times.
 */
public void ShowPart6()
 {
        // The picture in layer fades in out of the noise, the weight rising 16 a frame.
        int w = timer<<4;
        // With w = 16*timer, frame 0 shows pure noise, frame 8 an even mix with w 128, and the
        // last frame, timer 15, w 240.
        for (int j=0;j < picysize;j++)
        {
              for (int i=0;i < picxsize;i++)
              {
                   int n = noise[(cnter++)%7597];
                   int p = layer[i+j*picxsize];
                   // Per channel: ((255-w)*noise + w*picture) >> 8; w 128 with noise 100 and
                   // picture 200 gives (12700 + 25600) >> 8 = 149.
                   int r = ((255-w)*n + w*(p>>16 & 255)) >> 8;
                   int g = ((255-w)*n + w*(p>>8 & 255)) >> 8;
                   int b = ((255-w)*n + w*(p & 255)) >> 8;
                   pixels[i+j*picxsize] = (-16777216) + (r<<16) + (g<<8) + b;
              }
        }
        timer++;
        // Part 6 hands over to ShowPart7 after 16 frames; part 17 below also ends after 16.
        if (timer > 15 && partnr == 6)
        {
             partnr = 7;
             timer = 0;
             cnter = 0;
             // ShowPart7 smears by [cnt, 2cnt) and lowers cnt by 4 over its 15 frames.
             cnt = 60;
        }
        if (timer > 15 && partnr == 17)
        {
             // Part 18 shows the picture from stor and draws the model into a fresh layer.
             for (int i=0;i < picxsize*picysize;i++) stor[i] = layer[i];
             // A fresh layer of zeros is fully transparent; Img1 wraps it so run can draw the
             // model that ShowPart16_3 renders over the background.
             layer = new int[picxsize * picysize];
             source2 = new MemoryImageSource(picxsize, picysize, layer, 0, picxsize);
             Img1 = createImage(source2);
             partnr = 18;
             timer = 0;
             cnter = 0;
             cnt = 0;
             cnt1 = 0;
             xturn = 0;
        }
}
/**
 * Clears pixels to 0, which has alpha 0, so in part 10 the picture Img1, drawn first by run, shows
 * wherever the birds do not cover it.
 */
public void ShowPart10()
 {  
      for (int j=0;j < picysize;j++) 
         {
              for (int i=0;i < picxsize;i++)
              {
                  pixels [i+j*picxsize] = 0;
                  zbuf [i+j*picxsize] = (255<<16) + 0;
              }
        }
        for (int k=0;k<bcnt2;k++)
        {
              for (int i = 0; i < lainbird2[k].numPolys; i++)
              {
                   // Every polygon of lainbird2 is shaded here, without the normal test used
                   // elsewhere.
                   Shade_poly(lainbird2[k].poly[i],0);
              }
              // For the first 14 frames the model moves by (-12,-5,150) each frame; from 14 to 27
              // it turns and its x step grows by 2 a frame, from -13 to 13.
              if (timer < 14) lainbird2[k].translate(-12,-5,150);
              if (timer > 13 && timer < 28) 
              {
                   lainbird2[k].localRotate(-3,7,0,sincos);
                   lainbird2[k].translate(-15+((timer - 13)<<1),-5,30);
              }
        }        
        if(timer < 24)
        {
              // Wing flap: parts 4 and 5 turn 10 degrees in opposite directions about worigin for
              // three frames, then back for three, as xturn cycles 0..5; the angles of a six-frame
              // cycle add up to zero. lainbird2 needs at least six parts.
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
        }
        timer++;
        // After 29 frames part 11 begins with timer 50 and urls[1] opens. The birds' turns are
        // reset and the model is moved back, and nine random copies are set up with x -80..79, y =
        // -40k and z from -349 to 250.
        if (timer > 28)
         {
             partnr = 11;
             timer = 50;
             cnter=0;
             cnt=0;
             xturn=0;
             getAppletContext().showDocument(urls[1], "bott");
             for(int jj=0;jj<bcnt2;jj++)
           {
                lainbird2[jj].ResetTurn2();
                lainbird2[jj].localRotate(0,310,0,sincos);
                lainbird2[jj].translate(60,75,-3000);
           }
           for(int k=1;k<10;k++)
           {
                 wx[k] = -80 + (int) (Math.random()*160.0);
                 wy[k] = -k*40;
                 wz[k] = 250-(int)(Math.random()*600.0);
           }
           wx[0]=0;
           wy[0]=0;
           wz[0]=0;
         }
} 

/**
 * Draws ten copies of lainbird2 over the gradient, each by translating the model by its offset,
 * shading it and translating it back, so the model ends where it started. Each copy's wy then
 * grows by 21 and its wz by 30 per frame.
 */
public void ShowPart11()
 {  
      for (int j=0;j < picysize;j++) 
         {
              for (int i=0;i < picxsize;i++)
              {
                  pixels [i+j*picxsize] = (-16777216) + (j<<16) + (j<<8) + 128 + (j >> 1);
                  zbuf [i+j*picxsize] = (255<<16) + 0;
              }
        }
           for(int k=0;k<10;k++)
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
        // After 11 frames part 13 starts; the copies are spread again with x = -70k plus 0..74, y
        // = -50k and z from -749 to 1750.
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
  /**
   * Draws scene2, lain2 and eight moving bird copies on black.
   */
  public void ShowPart12()
   {
        for (int j=0;j < picysize;j++) 
        {
            for (int i=0;i < picxsize;i++)
            {
                pixels [i+j*picxsize] = 0;
                zbuf [i+j*picxsize] = (255<<16) + 0;
            }
        }
       
         for (int k=0;k < scnt2;k++)
         {
              for (int i=0;i < scene2[k].numPolys;i++)
              {
                  if (scene2[k].poly[i].normal.rotoZ>0) Shade_poly(scene2[k].poly[i],0);
              }
       }
       for (int k=0;k < lcnt;k++)
       {
             for (int i=0;i < lain2[k].numPolys;i++)
             {
                 // Parts 21 to 23 of lain2 are drawn whatever their normal, here and in
                 // ShowPart13.
                 if (lain2[k].poly[i].normal.rotoZ>0 || k==21 || k==22 || k==23)
                    Shade_poly(lain2[k].poly[i],0);
             }
       }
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
        // For the first four frames the part groups 0..2, 5..16 and 26..29 of lain2 turn 4 degrees
        // on x about lhead; the -16 turn at the hand-over equals those four steps reversed. After
        // 13 frames part 14 starts and lain2 is moved by (-35,-25,-1350).
        if(timer < 4)
        {
              for(int j=0; j <3;j++)
              {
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

  /**
   * Animates lain2 alone over the gradient: the same three part groups turn about lhead in three
   * phases, and in frames 5 to 9 the whole model moves 5 along x per frame.
   */
  public void ShowPart13()
  {
    int k, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        pixels[x + pix] = 0xff000000 + (y << 16) + (y << 8) + 128 + (y >> 1);
        zbuf[x + pix] = 0xff << 16;
      }

    for (k = 0; k < lcnt; k++)
    {
      for (p = 0; p < lain2[k].numPolys; p++)
      {
        if (lain2[k].poly[p].normal.rotoZ > 0 || k == 21 || k == 22 || k == 23)
          Shade_poly(lain2[k].poly[p], 0);

      }
      if (timer > 4 && timer < 10) lain2[k].translate(5, 0, 0);
    }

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

    // timer is raised before the test, so the part runs 11 frames. The hand-over reorients lain2:
    // angles become 45, 0, 0, points rise 1400 in localY and the model moves 3000 along z. Nine
    // bird copies get x -250..249, y -150..149 and z 1751..2500, with copy 0 at z 1000.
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
      wx[0] = 0;
      wy[0] = 0;
      wz[0] = 1000;
    }
  }
  


  /**
   * Shakes scene3 and the bird copies together on a light background: the same translations, by
   * frame, go to scene3 and to lainbird2, so the birds hold their place against the scene.
   */
  public void ShowPart14()
  {
    int k, l, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        pixels[x + pix] = 0xffebe6e8;
        zbuf[x + pix] = 0xff << 16;
      }

    for (k = 0; k < scnt3; k++)
    {
      for (p = 0; p < scene3[k].numPolys; p++)
      {
        if (scene3[k].poly[p].normal.rotoZ > 0)
          Shade_poly(scene3[k].poly[p], 0);
      }
      // Frames 0-2 move (-20,-5,0), 3-5 move (20,0,0) and 7-8 move (0,5,0); frames 6 and 9 add
      // nothing.
      if (timer < 3) scene3[k].translate(-20, -5, 0);
      if (timer > 2 && timer < 6) scene3[k].translate(20, 0, 0);
      if (timer > 6 && timer < 9) scene3[k].translate(0, 5, 0);
    }

    for (int w = 0; w < 8; w++) // draw the bird at each stored position
    {
      for (int b = 0; b < bcnt2; b++)
      {
        lainbird2[b].translate(wx[w], wy[w], wz[w]);
        for (p = 0; p < lainbird2[b].numPolys; p++)
        {
          Shade_poly(lainbird2[b].poly[p], 0);
        }
        lainbird2[b].translate(-wx[w], -wy[w], -wz[w]);
      }
      // Each copy moves 30 along z per frame; its y stays as ShowPart13 set it.
      wz[w] += 30;
    }
    
    if (timer < 3) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(-20, -5, 0);
    if (timer > 2 && timer < 6) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(20, 0, 0);
    if (timer > 6 && timer < 9) for (int b = 0; b < bcnt2; b++) lainbird2[b].translate(0, 5, 0);
    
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

    // After ten frames part 16 starts: urls[2] opens and pixels is cleared to 0, which has alpha
    // 0, so the odd rows ShowPart15_2 does not write stay transparent.
    if (++timer > 9)
    {
      partnr = 16;
      timer = 0;
      cnter = 0;
      cnt = 0;

      getAppletContext().showDocument(urls[2], "bott");

      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          pixels[x + pix] = 0;

    }

  }


  /**
   * Draws the text screen of part 16 straight onto offGraphics; run calls it before drawing the
   * noise image, which then lies over it.
   */
  public void ShowPart15_1()
  {

    offGraphics.setColor(c1);
    offGraphics.fillRect(0, 0, 240, 200);

    Font font1 = new Font("Arial", Font.BOLD, 40);
    offGraphics.setFont(font1);

    offGraphics.setColor(Color.red);
    // The first red line slides left 2 pixels a frame and the second 4; the black date line slides
    // right 2 a frame from x = -100.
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

    // text[0] to text[9] rise one pixel per frame, 12 pixels apart; text[10] is not drawn here.
    for (int l = 0; l < 10; l++)
      offGraphics.drawString(text[l], 40, 0 + l * 12 - timer);

    // ShowPart15_2 has already advanced timer this frame, so part 16 ends after 14 frames and part
    // 17 fades the layer picture in again.
    if (timer == 14)
    {
      partnr = 17;
      timer = 0;
      cnter = 0;
    }
  }

  
  /**
   * Puts grey noise on even rows with alpha 255 - 16*timer. It runs before ShowPart15_1 each
   * frame, which ends the part at timer 14, so the alpha falls from 255 to 47 and never goes
   * negative; as it falls, the text drawn beneath shows through.
   */
  public void ShowPart15_2()
  {
    for (int y = 0; y < picysize; y += 2)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        int co = noise[(cnter++) % 7597];
        pixels[x + pix] = ((255 - (timer << 4)) << 24) + (co << 16) + (co << 8) + co;

      }
    timer++;
  }
  

  /**
   * Text overlay of part 18, drawn on offGraphics after the pixels image. ShowPart16_2 runs first
   * in the same frame and from 10 on adds 2 to timer per frame, so this method sees 1..9 and then
   * odd values only; its windows hold fewer frames than their widths, e.g. timer > 8 && < 14
   * covers 9, 11 and 13.
   */
  public void ShowPart16_1()
  {
    offGraphics.setColor(Color.black);

    Font f1 = new Font("Arial", Font.BOLD, 60);

    // The font grows 2 points per unit of timer inside the window, reaching 60 + 2*9 = 78 at timer
    // 27.
    if (timer > 18 && timer < 28)
      f1 = new Font("Arial", Font.BOLD, 60 + ((timer - 18) << 1));

    offGraphics.setFont(f1);

    offGraphics.drawImage(text2, 20, -180 + timer, this);

    if (timer < 16) offGraphics.drawImage(text3, 190, 50 - timer, this);
    
    if (timer > 18 && timer < 28) offGraphics.drawImage(text4, -20, 30, this);
    // text4 is stretched over a rectangle that grows by one pixel per unit of timer on every side:
    // at timer 31 it covers (-51, -1) to (351, 141).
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
      // The number is 245065 + timer, appended as text.
      offGraphics.drawString("LAIN0X0" + (245065 + timer), 100, 65);
    }
    
    if (timer > 22)
    {
     offGraphics.setColor(Color.white);
        f1 = new Font("Arial", Font.PLAIN, 55);
        offGraphics.setFont(f1);
        // The white line enters from x 230 and moves 5 pixels per unit of timer, which is 10 per
        // frame at this stage.
        offGraphics.drawString("Break through", 230 - (timer - 22) * 5, 70);
    }
  }

  
  /**
   * Background of part 18: a white-to-noise fade for the first frames, one frame of the picture
   * saved in stor, then from timer 59 a warp of stor driven by zdist. It also schedules xturn, the
   * fade weight of ShowPart16_3, and moves lain twice.
   */
  public void ShowPart16_2()
  {

    if (timer < 18)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
        {
          // cnter wraps here and advances only after pixels where x + y is even, so pixels come in
          // pairs sharing a noise value.
          int colo = noise[cnter] >> 1;
          // Blend weights run 0..255; with cnt at 0 the result is plain 255, and as cnt grows
          // (it is raised by 8 per frame below) the value moves from white towards the noise,
          // e.g. cnt=8, colo=100 gives (247*255 + 800)>>8 = 249.
          int f = (((255 - cnt) * 255) + cnt * colo) >> 8;
          int f1 = (((255 - cnt1) * 255) + cnt1 * colo) >> 8;
          if (((x + y) % 2) == 0) cnter = ((cnter + 1) % 7597);
          pixels[x + pix] = 0xff000000 + ((f) << 16) + ((f1) << 8) + f1;
        }
    }

    // timer is tested before this frame's increment, and at this stage it is odd, so only 19
    // matches: one frame of stor.
    if (timer > 17 && timer < 20)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          pixels[x + pix] = stor[x + pix];  
    }

    if (timer > 58)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
        {
          // xa scales the halved x offset from 120 by the cosine, and ya the halved y offset by
          // the sine, of timer plus the zdist entry at the halved position; init set that entry to
          // the position's distance from (120,100). Sources outside 240x200 are skipped and the
          // pixel keeps its value.
          int x1 = x >> 1, y1 = y >> 1;
          int xa = 120 + (int) ((x1 - 120) * Ctab[(timer + zdist[x1
              + y1 * picxsize]) % 360]), ya = 120
              + (int) ((y1 - 120) * Stab[(timer + zdist[x1 + y1 * picxsize])
                  % 360]);
          if (xa >= 0 && xa < 240 && ya >= 0 && ya < 200)
            pixels[x + y * picxsize] = stor[xa + ya * picxsize];

        }
    }
    timer++;
    cnt += 8;
    cnt1 += 8;

    // From timer 10 on the counter takes a second step per frame, which is why later tests meet
    // odd values.
    if (timer > 9) timer++;
    if (timer > 16)
    {
      cnt = 0;
      cnt1 = 0;
    }
    // xturn climbs 32 a frame to 256 while timer is under 20 or over 54 and falls 32 a frame
    // between 27 and 41, so ShowPart16_3 fades the model in, out and in again; run shows that
    // layer only while timer exceeds 9 and xturn exceeds 8.
    if (xturn < 256 && (timer < 20 || timer > 54)) xturn += 32;
    if (timer > 26 && xturn > 0 && timer < 42) xturn -= 32;
    // With odd timer values this block runs once, at 43.
    if (timer > 42 && timer < 44)
    {
      for (int k = 0; k < lcnt2; k++)
        lain[k].translate(3 * 45, -10, -100 * 25);
    }

    // Part 19 starts once timer passes 80, and lain is moved by (375,225,4500).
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
   * Renders lain into layer with gzpoly3_2, then blends each covered layer pixel with the
   * background in pixels by the weight xturn. Uncovered pixels stay 0 and transparent, so Img1
   * adds only the model when run draws it.
   */
  public void ShowPart16_3()
  {
    int k, p;

    for (int y = 0; y < picysize; y++)
      for (int x = 0, pix = y * picxsize; x < picxsize; x++)
      {
        layer[x + pix] = 0;
        zbuf[x + pix] = 0xff << 16;
      }

    for (k = 0; k < lcnt2; k++)
    {
      for (p = 0; p < lain[k].numPolys; p++)
        if (lain[k].poly[p].normal.rotoZ > 0)
          Shade_poly(lain[k].poly[p], 1);
    }

    // For timer under 19 the three part groups turn 3 degrees on x and z about lhead each frame.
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

    // Only layer pixels with a nonzero blue byte are blended; once xturn reaches 256 this block is
    // skipped and the model shows unblended.
    if (xturn < 256)
    {
      for (int y = 0; y < picysize; y++)
        for (int x = 0, pix = y * picxsize; x < picxsize; x++)
          if ((layer[x + pix] & 255) > 0)
          {
            int r2 = (layer[x + pix] >> 16) & 255;
            int r1 = (pixels[x + pix] >> 16) & 255;

            int g2 = (layer[x + pix] >> 8) & 255;
            int g1 = (pixels[x + pix] >> 8) & 255;

            int b2 = (layer[x + pix]) & 255;
            int b1 = (pixels[x + pix]) & 255;

            // At xturn 0 the covered pixel takes the background colour and near 256 the model's:
            // background 100 and model 200 with xturn 128 give (12700 + 25600) >> 8 = 149.
            int r = (((255 - xturn) * r1) + xturn * r2) >> 8;
            int b = (((255 - xturn) * b1) + xturn * b2) >> 8;
            int g = (((255 - xturn) * g1) + xturn * g2) >> 8;

            layer[x + pix] = 0xff000000 + ((r) << 16) + ((g) << 8) + b;
          }
    }
  }

    /**
     * Shows lain3 on a blue-grey background with a band of bright noise across rows 5 to 34, then
     * softens the whole frame with a neighbour average.
     */
    public void ShowPart17(){
        int c,d;
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                pixels[x+c]=0xff566bba;
                zbuf[x+c]=0xff0000;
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
                int r=noise[cnter++%7597];
                // k = 128 + noise/2 runs 128..255; only values above 164, from noise 74 up, are
                // painted.
                int k=128+(r>>1);
                if(k>164)   pixels[x+c]=0xff000000+(k<<16)+(k<<8)+k;
            }
        }
        //average of the eight neighbours
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                int a=x+1,sa=x-1,b=y+1,sb=y-1;
                if(a>picxsize-1)a=picxsize-1;
                if(sa<0)sa=0;
                if(b>picysize-1)b=picysize-1;
                if(sb<0)sb=0;
                int b2=b*picxsize,sb2=sb*picxsize;
                int red=((pixels[a+c]>>16)&0xff)+((pixels[sa+c]>>16)&0xff)+
                        ((pixels[x+b2]>>16)&0xff)+((pixels[x+sb2]>>16)&0xff)+
                        ((pixels[a+b2]>>16)&0xff)+((pixels[sa+b2]>>16)&0xff)+
                        ((pixels[a+sb2]>>16)&0xff)+((pixels[sa+sb2]>>16)&0xff);
                int green=((pixels[a+c]>>8)&0xff)+((pixels[sa+c]>>8)&0xff)+
                        ((pixels[x+b2]>>8)&0xff)+((pixels[x+sb2]>>8)&0xff)+
                        ((pixels[a+b2]>>8)&0xff)+((pixels[sa+b2]>>8)&0xff)+
                        ((pixels[a+sb2]>>8)&0xff)+((pixels[sa+sb2]>>8)&0xff);
                int blue=(pixels[a+c]&0xff)+(pixels[sa+c]&0xff)+
                        (pixels[x+b2]&0xff)+(pixels[x+sb2]&0xff)+
                        (pixels[a+b2]&0xff)+(pixels[sa+b2]&0xff)+
                        (pixels[a+sb2]&0xff)+(pixels[sa+sb2]&0xff);
                // Sum of eight neighbours shifted right by 3 is their average (8 = 2^3). The
                // result is written back into pixels while scanning, so later pixels already see
                // blurred values above and to the left.
                pixels[x+c]=0xff000000+((red>>3)<<16)+((green>>3)<<8)+(blue>>3);
            }
        }
        // Before frame 9 lain3 drifts 2 along -x and bobs by -3*sin(40*timer): timer 2 gives
        // (int)(-3*0.985) = -2. After frame 9 it drifts by (-2,-1).
        if(timer<9){
            for(d=0;d<cnt2;d++)
                lain3[d].translate(-2,(int)(-3*Stab[timer*40]),0);
        }
        if(timer>9){
            for(d=0;d<cnt2;d++)
                lain3[d].translate(-2,-1,0);
        }
        // At frame 9 the model jumps by (20,20,-25) and a brightness ramp is added: add bounces
        // between -28 and 28, and (add+28)*2 adds 0 to 112 to each channel; the count carries
        // across rows, so the 112-pixel bands slant.
        if(timer==9){
            int add=0,redAdd=0;
            for(d=0;d<cnt2;d++)
                lain3[d].translate(20,20,-25);
            for(int y=0;y<picysize;y++){
                c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    if(redAdd==0)add++;
                    else         add--;
                    if(add>27)  redAdd=1;
                    if(add<-27) redAdd=0;
                    int r=(pixels[x+c]>>16)&0xff,
                        g=(pixels[x+c]>>8)&0xff,
                        b=pixels[x+c]&0xff;
                    int c2=r+((add+28)<<1),
                        c3=g+((add+28)<<1),
                        c4=b+((add+28)<<1);
                    if(c2>255)c2=255;
                    if(c3>255)c3=255;
                    if(c4>255)c4=255;
                    pixels[x+c]=0xff000000+(c2<<16)+(c3<<8)+c4;
                }
            }
        }
        timer++;
        // After 16 frames, control passes to part 20. texels and stor are zeroed so ShowPart18 sees
        // an empty buffer and fills with noise.
        if(timer>15){
            partnr=20;timer=0;cnter=0;cnt=0;
            for(d=0;d<cnt2;d++)
                lain3[d].translate(0,-10,300);
            for(int y=0;y<picysize;y++){c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    texels[x+c]=0;stor[x+c]=0;
                }
            }
        }
    }
    /**
     * Draws lain3 as a flat silhouette into texels, turns it plus noise into stor, then renders
     * scene4 with polygons 10 and 11 of part 9 textured from stor, so the silhouette appears on
     * that surface.
     */
    public void ShowPart18(){
        int c,d;polygon ap;
        for(int y=0;y<picysize;y++){c=y*picxsize;
            for(int x=0;x<picxsize;x++){pixels[x+c]=0;
                zbuf[x+c]=0xff0000;
            }
        }
        // texels is not cleared between frames here, so silhouettes from earlier frames remain.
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
                // Only even rows of stor are written here; an empty texels value is replaced by
                // noise, read modulo 7450.
                int r=texels[x+c];
                if(r==0)
                    r=noise[cnt++%7450];
                stor[x+c]=0xff000000+r;
            }
        }
        // zbuf is cleared again so scene4 is not hidden by the depths left by the silhouettes.
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                zbuf[x+c]=0xff0000;
            }
        }
        for(d=0;d<scnt4;d++){
            for(int s=0;s<scene4[d].numPolys;s++){
                ap=scene4[d].poly[s];
                if(ap.normal.rotoZ>0){
                    if(d==9&&(s==10||s==11))
                        Texpoly(ap);
                    else Shade_poly(ap,0);
                }
            }
            // scene4 turns one degree on y per frame for the first ten frames.
            if(timer<10)scene4[d].localRotate(0,1,0,sincos);
        }
        timer++;
        // After 12 frames part 21 starts, urls[3] opens and lain3 is moved by (5,-15,-325).
        if(timer>11){
            timer=0;cnter=0;cnt=0;partnr=21;
            getAppletContext().showDocument(urls[3],"bott");
            for(d=0;d<cnt2;d++)
                lain3[d].translate(5,-15,-325);
        }
    }
    /**
     * Like ShowPart17 over six frames with a nudge of lain3; at the hand-over it builds the lookup
     * tables and textures for the tunnel of ShowPart20.
     */
    public void ShowPart19(){
        int c,d;
        for(int y=0;y<picysize;y++){
            c=y*picxsize;
            for(int x=0;x<picxsize;x++){
                pixels[x+c]=0xff566bba;
                zbuf[x+c]=0xff0000;
            }
        }
        polygon ap;
        for(d=0;d<cnt2;d++){
            for(int s=0;s<lain3[d].numPolys;s++){
                ap=lain3[d].poly[s];
                if(ap.normal.rotoZ>0)
                    Shade_poly(ap,0);
            }
            // Frames 0-3 move lain3 1 along -x; frame 4 jumps it by (-15,40,0).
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
                if(k>164)pixels[x+c]=0xff000000+(k<<16)+(k<<8)+k;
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
                int red=((pixels[a+c]>>16)&0xff)+((pixels[sa+c]>>16)&0xff)+
                        ((pixels[x+b2]>>16)&0xff)+((pixels[x+sb2]>>16)&0xff)+
                        ((pixels[a+b2]>>16)&0xff)+((pixels[sa+b2]>>16)&0xff)+
                        ((pixels[a+sb2]>>16)&0xff)+((pixels[sa+sb2]>>16)&0xff);
                int green=((pixels[a+c]>>8)&0xff)+((pixels[sa+c]>>8)&0xff)+
                        ((pixels[x+b2]>>8)&0xff)+((pixels[x+sb2]>>8)&0xff)+
                        ((pixels[a+b2]>>8)&0xff)+((pixels[sa+b2]>>8)&0xff)+
                        ((pixels[a+sb2]>>8)&0xff)+((pixels[sa+sb2]>>8)&0xff);
                int blue=(pixels[a+c]&0xff)+(pixels[sa+c]&0xff)+
                        (pixels[x+b2]&0xff)+(pixels[x+sb2]&0xff)+
                        (pixels[a+b2]&0xff)+(pixels[sa+b2]&0xff)+
                        (pixels[a+sb2]&0xff)+(pixels[sa+sb2]&0xff);
                pixels[x+c]=0xff000000+((red>>3)<<16)+((green>>3)<<8)+(blue>>3);
            }
        }
        // The brightness ramp of ShowPart17 is applied in the first two frames.
        if(timer<2){int add=0,redAdd=0;
            for(int y=0;y<picysize;y++){
                c=y*picxsize;
                for(int x=0;x<picxsize;x++){
                    if(redAdd==0)add++;
                    else         add--;
                    if(add>27)redAdd=1;
                    if(add<-27)redAdd=0;
                    int r=(pixels[x+c]>>16)&0xff;
                    int g=(pixels[x+c]>>8)&0xff;
                    int b=pixels[x+c]&0xff;
                    int c2=r+((add+28)<<1),c3=g+((add+28)<<1),c4=b+((add+28)<<1);
                    if(c2>255)c2=255;if(c3>255)c3=255;if(c4>255)c4=255;
                    pixels[x+c]=0xff000000+(c2<<16)+(c3<<8)+c4;
                }
            }
        }
        timer++;
        if(timer>5){timer=0;cnter=0;partnr=22;cnt=0;
            // These loops use the fields x and y. For each point, with y shifted by 40, zdist gets
            // cos(angle)*16384/x and stor the angle in degrees: x 60, y -40 gives angle 0 and
            // zdist 273; x 60, y 20 gives about 45 degrees and zdist 193. At x 0 the double
            // division yields an infinity or NaN rather than an exception, and the int casts turn
            // these into extreme values or 0.
            y=-100;
            while(y<=99){x=-120;
                while(x<=119){//fill a zbuffer with distances
                double angle=Math.atan((double)(y+40)/x);
                d=((int)(Math.cos(angle)*128*128/x));
                zdist[x+120+(y+100)*240]=d;
                stor[x+120+(y+100)*240]=(int)(180*angle/Math.PI);x++;
                } y++;
            }
            // Both images are 256x256, grabbed into 65536-entry arrays; ShowPart20 indexes layer
            // as column+(row<<8). An interrupted grab is ignored, leaving the arrays partly
            // filled.
            layer=new int[65536];texels=new int[65536];
            Img2=getImage(getCodeBase(),"tunnel2.jpg");
            grab=new PixelGrabber(Img2,0,0,256,256,layer,0,256);
            try{grab.grabPixels();}catch(InterruptedException e){}
            Img2=getImage(getCodeBase(),"laint5.gif");
            grab=new PixelGrabber(Img2,0,0,256,256,texels,0,256);
            try{grab.grabPixels();}catch(InterruptedException e){}
            // A 400x400 quad of two triangles sharing points 1 and 2, with texture corners 0..255;
            // ShowPart20 draws it through Texpoly, which in part 22 brightens the tunnel where the
            // laint5.gif texel is bright.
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
        // The line shows its first cnter characters; text[0] and text[1] are both exactly 12
        // characters long, matching the cap of 12, so substring stays in range.
        offGraphics    .setColor(Color.red);s=text[cnt].substring(0,cnter);
        if(cnt==0)offGraphics    .drawString(s,10,80);
        else      offGraphics     .drawString(s,70,120);
        // The red block sits 7 pixels per shown character past the text start; once all 12
        // characters show it appears only on frames where timer is a multiple of 3.
        if(cnter<12||(cnter==12&&timer%3==0)){
            if(cnt==0)offGraphics    .fillRect(10+cnter*7,68,15,15);
            else      offGraphics    .fillRect(77+cnter*7,108,15,15);
        }
        timer++;
        // One more character every four frames; at 75 the second line starts, and after 150 frames
        // part 2 begins.
        if(timer%4==0&&cnter<12)cnter++;
        if(timer==75){cnter=0;cnt++;}
        if(timer>149){partnr=2;cnter=0;timer=0;cnt=0;}
    }
    /**
     * Tunnel: each pixel of the left half looks up the 256x256 picture in layer, with the row from
     * the angle table in stor and the column from the depth table in zdist, both shifted by cnt so
     * the walls stream by; the result is mirrored into the right half.
     */
    public void ShowPart20(){
        int d;for(int y=0;y<200;y++){
            d=y*picxsize;
            for(int x=0;x<120;x++){
                // (x<<2) % 240 samples the angle table at four times the column, wrapping; &255
                // wraps the row and column into the 256-wide picture. Example: a stor entry of 45
                // with cnt 8 gives row 37.
                i=(stor[((x<<2)%240)+d]-cnt)&255;
                int row2=(stor[(x+40)%240+d]-cnt)&255;
                i1=(zdist[x+d]-cnt)&255;
                int r1=(layer[i1+(i<<8)]>>16)&0xff,
                        r2=(layer[i1+(row2<<8)]>>16)&0xff,
                        g1=(layer[i1+(i<<8)]>>8)&0xff,
                        g2=(layer[i1+(row2<<8)]>>8)&0xff,
                        b1=layer[i1+(i<<8)]&0xff,
                        b2=layer[i1+(row2<<8)]&0xff;
                // The two samples are averaged per channel; after frame 15 red is dropped.
                int avR=(r1+r2)>>1;
                if(timer>15)    avR=0;
                int avG=(g1+g2)>>1,avB=(b1+b2)>>1;
                zbuf[x+d]=0xff0000;
                // The mirrored column 239 - x gets the same colour and depth reset.
                zbuf[239-x+d]=0xff0000;
                pixels[x+d]=0xff000000+(avR<<16)+(avG<<8)+avB;
                pixels[239-x+d]=0xff000000+(avR<<16)+(avG<<8)+avB;
            }
        }
        for(d=0;d<texture.numPolys;d++){
            Texpoly(texture.poly[d]);    }
        // cnt steps 4 per frame and the quad moves 10 along z; after 36 frames part 23 starts.
        cnt+=4;
        texture.translate(0,0,10);
        timer++;
        if(timer>35){
            timer=0;partnr=23;cnter=0;cnt=0;
        }
    }

	/**
	 * Four frames of lain3 on blue-grey with three noise bands, rows 55-74, 105-124 and 195-199,
	 * followed by the neighbour blur.
	 */
	public void ShowPart21() {
		int i, j, k, d1, d2, d3, d4;
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				pixels[j + k2] = 0xff566bba;
				zbuf[j + k2] = 0xff0000;
			}

		}
		for (i = 0; i < cnt2; i++) {
			for (j = 0; j < lain3[i].numPolys; j++) {
				if (lain3[i].poly[j].normal.rotoZ > 0)
					Shade_poly(lain3[i].poly[j], 0);
			}
		}
		for (i = 55; i < 75; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					pixels[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
			}
		}
		for (i = 105; i < 125; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					pixels[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
			}
		}
		for (i = 195; i < 200; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				k = 128 + (noise[cnter++ % 7597] >> 1);
				if (k > 164)
					pixels[j + k2] = 0xff000000 + (k << 16) + (k << 8) + k;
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

				int R1 = (pixels[d1 + k2] >> 16) & 0xff;
				int R2 = (pixels[d2 + k2] >> 16) & 0xff;
				int R3 = (pixels[j + d3] >> 16) & 0xff;
				int R4 = (pixels[j + d4] >> 16) & 0xff;
				int R5 = (pixels[d1 + d3] >> 16) & 0xff;
				int R6 = (pixels[d2 + d3] >> 16) & 0xff;
				int R7 = (pixels[d1 + d4] >> 16) & 0xff;
				int R8 = (pixels[d2 + d4] >> 16) & 0xff;

				int G1 = (pixels[d1 + k2] >> 8) & 0xff;
				int G2 = (pixels[d2 + k2] >> 8) & 0xff;
				int G3 = (pixels[j + d3] >> 8) & 0xff;
				int G4 = (pixels[j + d4] >> 8) & 0xff;
				int G5 = (pixels[d1 + d3] >> 8) & 0xff;
				int G6 = (pixels[d2 + d3] >> 8) & 0xff;
				int G7 = (pixels[d1 + d4] >> 8) & 0xff;
				int G8 = (pixels[d2 + d4] >> 8) & 0xff;

				int B1 = (pixels[d1 + k2] & 0xff);
				int B2 = (pixels[d2 + k2] & 0xff);
				int B3 = (pixels[j + d3] & 0xff);
				int B4 = (pixels[j + d4] & 0xff);
				int B5 = (pixels[d1 + d3] & 0xff);
				int B6 = (pixels[d2 + d3] & 0xff);
				int B7 = (pixels[d1 + d4] & 0xff);
				int B8 = (pixels[d2 + d4] & 0xff);

				int R = (R1 + R2 + R3 + R4 + R5 + R6 + R7 + R8) >> 3;
				int G = (G1 + G2 + G3 + G4 + G5 + G6 + G7 + G8) >> 3;
				int B = (B1 + B2 + B3 + B4 + B5 + B6 + B7 + B8) >> 3;
				pixels[j + k2] = 0xff000000 + (R << 16) + (G << 8) + B;
			}
		}

		timer++;
		// At the hand-over stor is reallocated empty, the first 12 parts of lain3 turn 15 degrees
		// about lhead2, and the model is moved and turned 20 degrees on y.
		if (timer > 3) {
			partnr = 24;
			cnter = 0;
			timer = 0;
			cnt = 0;
			stor = new int[picxsize * picysize];
			for (i = 0; i < 12; i++)
				lain3[i].AroundpRotate(15, 0, 0, lhead2, sincos);
			for (i = 0; i < cnt2; i++) {
				lain3[i].translate(-15, 0, 150);
				lain3[i].localRotate(0, 20, 0, sincos);
			}
		}
	}

	/**
	 * Renders lain3's silhouette into texels, mixes it with noise into stor, then draws the tv
	 * model with part 0 textured from stor, so the silhouette appears on that part.
	 */
	public void ShowPart22() {
		int i, j, k, d1, d4;
		for (i = 0; i < picysize; i++) {
			d4 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				pixels[j + d4] = 0;
				zbuf[j + d4] = 0xff0000;
			}
		}
		for (i = 0; i < cnt2; i++) {
			for (j = 0; j < lain3[i].numPolys; j++) {
				if (lain3[i].poly[j].normal.rotoZ > 0)
					Mono_poly(lain3[i].poly[j]);
			}
		}
		// For the first ten frames the first 12 parts of lain3 turn -5 degrees about lhead2.
		if (timer < 10)
			for (i = 0; i < 12; i++) {
				lain3[i].AroundpRotate(-5, 0, 0, lhead2, sincos);
				lain3[i].localRotate(0, 0, 0, sincos);
			}

		// Only every second row is written, and each written row uses a single noise value n. The
		// result is a half-intensity mix of texels with n, giving a scanline look.
		for (i = 0; i < picysize; i += 2) {
			k = i * picxsize;
			int n = noise[cnt++ % 7450];
			for (j = 0; j < picxsize; j++) {
				d1 = texels[j + k];
				// The pixel values from texels are added without masking out the alpha byte. Only
				// sources whose top byte is zero keep the result inside the colour bits before
				// 0xff000000 is added.
				int c = (d1 + n) >> 1;
				stor[j + k] = 0xff000000 + c;
			}
		}
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				zbuf[j + k2] = 0xff0000;
			}
		}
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
		// After seven frames part 25 starts, urls[4] opens, and lain3 is moved back and turned -20
		// degrees on y.
		if (timer > 6) {
			timer = 0;
			partnr = 25;
			cnter = 0;
			cnt = 0;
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

	/**
	 * Glitch sequence on a pale red background: lain3 is shown in frames 5-7 and 11-13, coarse
	 * noise fills frames 1-4 and 8-10, and after frame 13 only sparse bright specks remain; two
	 * row bands are displaced by noise and the frame is blurred.
	 */
	public void ShowPart23() {
		int i, j, k, d1, d2, d3, d4, d5, d6, ramp;
		boolean go_up;
		for (i = 0; i < picysize; i++) {
			int k2 = i * picxsize;
			for (j = 0; j < picxsize; j++) {
				pixels[j + k2] = 0xffedc2ba;
				zbuf[j + k2] = 0xff0000;
			}
		}
		if ((timer > 4 && timer < 8) || (timer > 10 && timer < 14)) {
			for (i = 0; i < cnt2; i++) {
				for (j = 0; j < lain3[i].numPolys; j++) {
					if (lain3[i].poly[j].normal.rotoZ > 0)
						Shade_poly(lain3[i].poly[j], 0);
				}
				// In frames 5-7 both moves apply, (3,0,0) a frame; in 11-13 only (1,-1,0).
				if (timer < 8)
					lain3[i].translate(2, 1, 0);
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
					// A new noise value is taken where j + i is a multiple of 6, so values repeat
					// along short diagonal runs; k starts each row at 0.
					if ((j + i) % 6 == 0)
						k = noise[cnter++ % 7597];
					pixels[j + d4] = 0xff000000 + (k << 16) + (k << 8) + k;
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
					// Only noise above 240 is kept as a grey-white speck; the rest turns black.
					if (k > 240) {
						pixels[j + d4] = 0xff000000 + (k << 16) + (k << 8) + k;
					} else
						pixels[j + d4] = 0xff000000;
				}
			}
		}
		if ((timer > 4 && timer < 8) || (timer > 10 && timer < 14)) {
			for (i = 30; i < 40; i++) {
				d5 = i * picxsize;
				// Rows 30-39 copy a row displaced by noise/32 - 4, that is -4 to +3: noise 200 on
				// row 30 reads row 32.
				d6 = (-4 + i + (noise[cnter++ % 7597] >> 5)) * picxsize;
				for (j = 0; j < picxsize; j++)
					pixels[j + d5] = pixels[j + d6];
			}
			for (i = 170; i < 180; i++) {
				d5 = i * picxsize;
				d6 = (-4 + i + (noise[cnter++ % 7597] >> 5)) * picxsize;
				for (j = 0; j < picxsize; j++)
					pixels[j + d5] = pixels[j + d6];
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
				
				
				int R1 = (pixels[d1 + k2] >> 16) & 0xff;
				int R2 = (pixels[d2 + k2] >> 16) & 0xff;
				int R3 = (pixels[j + d3] >> 16) & 0xff;
				int R4 = (pixels[j + d4] >> 16) & 0xff;
				int R5 = (pixels[d1 + d3] >> 16) & 0xff;
				int R6 = (pixels[d2 + d3] >> 16) & 0xff;
				int R7 = (pixels[d1 + d4] >> 16) & 0xff;
				int R8 = (pixels[d2 + d4] >> 16) & 0xff;

				int G1 = (pixels[d1 + k2] >> 8) & 0xff;
				int G2 = (pixels[d2 + k2] >> 8) & 0xff;
				int G3 = (pixels[j + d3] >> 8) & 0xff;
				int G4 = (pixels[j + d4] >> 8) & 0xff;
				int G5 = (pixels[d1 + d3] >> 8) & 0xff;
				int G6 = (pixels[d2 + d3] >> 8) & 0xff;
				int G7 = (pixels[d1 + d4] >> 8) & 0xff;
				int G8 = (pixels[d2 + d4] >> 8) & 0xff;

				int B1 = (pixels[d1 + k2] & 0xff);
				int B2 = (pixels[d2 + k2] & 0xff);
				int B3 = (pixels[j + d3] & 0xff);
				int B4 = (pixels[j + d4] & 0xff);
				int B5 = (pixels[d1 + d3] & 0xff);
				int B6 = (pixels[d2 + d3] & 0xff);
				int B7 = (pixels[d1 + d4] & 0xff);
				int B8 = (pixels[d2 + d4] & 0xff);

				int R = (R1 + R2 + R3 + R4 + R5 + R6 + R7 + R8) >> 3;
				int G = (G1 + G2 + G3 + G4 + G5 + G6 + G7 + G8) >> 3;
				int B = (B1 + B2 + B3 + B4 + B5 + B6 + B7 + B8) >> 3;
				pixels[j + k2] = 0xff000000 + (R << 16) + (G << 8) + B;
			}
		}
		// In frame 0 the same triangle brightening as in ShowPart17 is applied.
		if (timer < 1) {
			ramp = 0;
			go_up = false;
			for (i = 0; i < picysize; i++) {
				int k2 = i * picxsize;
				for (j = 0; j < picxsize; j++) {
					if (go_up == false) ramp++; else ramp--;
					if (ramp > 27) go_up = true;
					if (ramp < -27) go_up = false;

					int R = (pixels[j + k2] >> 16) & 0xff;
					int G = (pixels[j + k2] >> 8) & 0xff;
					int B = (pixels[j + k2] & 0xff);
					int R2 = R + ((ramp + 28) << 1);
					int G2 = G + ((ramp + 28) << 1);
					int B2 = B + ((ramp + 28) << 1);
					if (R2 > 255)
						R2 = 255;
					if (G2 > 255)
						G2 = 255;
					if (B2 > 255)
						B2 = 255;
					pixels[j + k2] = 0xff000000 + (R2 << 16) + (G2 << 8) + B2;
				}
			}
		}
		timer++;
		// After 16 frames part 26 starts.
		if (timer > 15) {
			partnr = 26;
			timer = 0;
			cnter = 0;
			cnt = 0;
			for (i = 0; i < cnt2; i++)
				lain3[i].translate(-15, -25, -25);
			// The quad's texture coordinates run over 320x240 pixels. layer is allocated here to
			// the screen size, picxsize by picysize, and is wrapped as an Image for the next part.
			texture = new obj3d(20, 0, 1024, 4, 2);
			texture.addLocalPoint(-230, -200, 0);
			texture.addLocalPoint(230, -200, 0);
			texture.addLocalPoint(-230, 200, 0);
			texture.addLocalPoint(230, 200, 0);
			texture.addLocalPoly(0, 1, 2, 255, 255, 255);
			texture.addLocalPoly(2, 3, 1, 255, 255, 255);
			texture.point[0].setTexCord(0, 0);
			texture.point[1].setTexCord(319, 0);
			texture.point[2].setTexCord(0, 239);
			texture.point[3].setTexCord(319, 239);
			texture.setGNormals();
			texture.localRotate(0, 180, 180, sincos);

			layer = new int[picxsize * picysize];
			source2 = new MemoryImageSource(picxsize, picysize, layer, 0, picxsize);
			Img1 = createImage(source2);
		}
	}

/**
 * Flies a picture quad through tex, whose 1280x480 pixels form eight 320x240 tiles, four across
 * and two down. At set frames the quad's texture coordinates jump to another tile, and in two
 * windows the tile at (960,240) is rebuilt from another tile with noise displacement.
 */
public void ShowPart24()
{
  for (int i=0;i<picysize;i++)
  {
   int row=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {pixels[i1+row]=0xff000000;zbuf[i1+row]=0x00ff0000;}
  }

  // For timer 42 to 54 the tile at (960,240) copies the tile at (320,0), each pixel shifted by d =
  // (noise + timer - 40)*16/128: noise 100 at timer 42 gives 12 across and down. Sources are
  // clamped to the source tile.
  if (timer>40&&timer<55)
  {//Copy with noise displacement
   for (int i=0;i<240;i++)
    { int row=(i+240)*1280;
      for (int i1=0;i1<320;i1++)
         { int d=(noise[(cnter++)%7569]+(timer-40))<<4>>7;
           int x=320+i1+d;
           int y=i+d;
           if(y<0)y=0;if(y>239)y=239;
           int srcRow=y*1280;if(x<320)x=320;if(x>639)x=639;
         tex[960+i1+row]=tex[x+srcRow];
         }
    }
  }
  // For 132 to 144 it copies from the tile at (640,240) instead, with the same displacement.
  if (timer>130&&timer<145)
  {//Copy Right Down
   for (int i=0;i<240;i++)
    { int row=(i+240)*1280;
      for (int i1=0;i1<320;i1++)
         { int d=(noise[(cnter++)%7569]+(timer-130))<<4>>7;
           int x=640+i1+d;
           int y=240+i+d;
           if(y<240)y=240;if(y>479)y=479;
           int srcRow=y*1280;if(x<640)x=640;if(x>958)x=958;
         tex[960+i1+row]=tex[x+srcRow];
         }
    }
  }
//Draw Texture poly
  for (int i=0;i<texture.numPolys;i++){Texpoly(texture.poly[i]);}

  // Movement by timer window. timer advances by two, so exact tests fire only on even values;
  // every exact value tested here (20, 40, 56, 76, 106, 120, 130, 146) is even.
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
  // At 20 the quad steps back 300, turns -70 degrees, and its u coordinates shift by 320 to the
  // second tile of the top row.
  if (timer==20)
  {
   texture.translate(0,0,-300);
   texture.localRotate(0,0,-70,sincos);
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
  // At 40 and 130 the quad shows the tile at (960,240), the one rebuilt in the windows above.
  if (timer==40||timer==130)
  {//chg. graphic
   texture.point[0].setTexCord(960,240);
   texture.point[1].setTexCord(1279,240);
   texture.point[2].setTexCord(960,479);
   texture.point[3].setTexCord(1279,479);
  }
  timer+=2;

  // timer reaches 174 after 87 frames, and part 27 starts.
  if (timer>172){timer=0;partnr=27;cnter=0;cnt=0;xturn=0;}
}
/**
 * Second layer of part 26, called by run after the tex quad is in the frame: renders lain into
 * layer, fades it by xturn and animates its walk and turns. timer has already been stepped by two
 * in ShowPart24, so the exact tests at 64, 82 and 132 are even and fire.
 */
public void ShowPart24_2()
{
  for (int i=0;i<picysize;i++)
  {
   int row=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {layer[i1+row]=0;
   // zbuf is cleared inside 85..132, and the next loop refills the region from column 80 in rows
   // 0..150.
   if (timer>=85&&timer<=132)zbuf[i1+row]=0;
   else
   zbuf[i1+row]=0x00ff0000;}
  }
  if (timer>=85&&timer<=132)
  {for (int i=0;i<151;i++)
   {int row=i*picxsize;
    for (int i1=80;i1<picxsize;i1++)
    {zbuf[i1+row]=0x00ff0000;}
   }
  }

  // The model is drawn only once xturn has passed 16, the same condition under which run draws
  // Img1.
  for (int i=0;i<lcnt2;i++)
  { if (xturn>16)
   for (int p=0;p<lain[i].numPolys;p++)
      if (lain[i].poly[p].normal.rotoZ>0){Shade_poly(lain[i].poly[p],1);}
  }

  //Fade layer in over picture
  if (xturn<0x100)
   for (int i=0;i<picysize;i++)
      {int row=i*picxsize;
       for (int i1=0;i1<picxsize;i1++)
          {if ((layer[i1+row]&255)>0)
           { int r1=(layer[i1+row]>>16)&255;
            int r2=(pixels[i1+row]>>16)&255;
            int g1=(layer[i1+row]>>8)&255;
            int g2=(pixels[i1+row]>>8)&255;
            int b1=layer[i1+row]&255;
            int b2=pixels[i1+row]&255;
            // This blends layer and picture by xturn/256; at xturn 0 the old colour in pixels shows,
            // and near 255 the layer colour shows. Only pixels with nonzero blue in the layer are
            // touched.
            int g=((255-xturn)*r2+xturn*r1)>>8;
            int b=((255-xturn)*b2+xturn*b1)>>8;
            int gr=((255-xturn)*g2+xturn*g1)>>8;
            layer[i1+row]=(0xff<<24)+(g<<16)+(gr<<8)+b;
           }
          }
       }

  // Between 56 and 64 the covered layer pixels turn opaque black; at 64 xturn is set to 128.
  if (timer>55&&timer<65)
  {//Layer pixels to black
   for (int i=0;i<picysize;i++)
      {int row=i*picxsize;
       for (int i1=0;i1<picxsize;i1++)
          {if ((layer[i1+row]&255)>0)layer[i1+row]=(0xff<<24);
           }
       }
  }

  if (timer==64){xturn=128;}

  // With even timer values, xturn rises 32 a frame, up to 256, for timer 0-18, 86-114 and 142-154,
  // and falls 32 a frame for 66-72, 116-130 and from 158.
  if (xturn<0x100&&(timer<20||timer>85&&timer<115||timer>140&&timer<156)){xturn+=0x20;}
  if (timer>65&&timer<74||timer>115&&timer<132||timer>156){xturn-=0x20;}

  if (timer==82)
   {for (int i=0;i<lcnt2;i++){lain[i].translate(-360,-220,-4200);
                          lain[i].localRotate(0,20,0,sincos);}
   }
  if (timer==132)
   {for (int i=0;i<lcnt2;i++){lain[i].translate(-20,-10,-100);
                          lain[i].localRotate(0,15,0,sincos);}
   for (int i=0;i<2;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=7;i<17;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=26;i<30;i++){lain[i].AroundpRotate(0,0,20,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   }
  if (timer>145&&timer<155)
   {for (int i=0;i<2;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=7;i<17;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   for (int i=26;i<30;i++){lain[i].AroundpRotate(2,0,10,lhead,sincos);lain[i].localRotate(0,0,0,sincos);}
   }
  // From 90 to 108 the whole model turns 6 degrees on y per frame.
  if (timer>88&&timer<110){for (int i=0;i<lcnt2;i++){lain[i].localRotate(0,6,0,sincos);}}
  // Before 80, parts 25 and 26 swing about lleg in a 20-step cycle of yturn: -3 for five steps, +3
  // for ten and -3 for five, with part 26 mirrored, so each cycle adds up to zero.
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
/**
 * Shows scene5 and lain2 on black; their points are shifted in local y and z each frame, and the
 * models jump at frame 7 and partly back at frame 8; after 23 frames part 28 starts.
 */
public void ShowPart25()
{
  for (int i=0;i<picysize;i++)
  {
   int row=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {
    pixels[i1+row]=0xff000000;zbuf[i1+row]=0x00ff0000;
   }
  }

  for (int i=0;i<scnt5;i++)
  {
   for(int p=0;p<scene5[i].numPolys;p++)
      {if (scene5[i].poly[p].normal.rotoZ>0)Shade_poly(scene5[i].poly[p],0);}

   // These shifts accumulate in the point fields: after ten frames each scene5 point has gained
   // 1120 in localY and lost 800 in localZ.
   for(int p=0;p<scene5[i].numPoints;p++){scene5[i].point[p].localY+=112;scene5[i].point[p].localZ-=80;}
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
  // At frame 3 the background is black and no polygons are drawn.
  for (int i=0;i<picysize;i++)
  {
   int row=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   {if (timer!=3)pixels[i1+row]=0xffedc2ba;
    else pixels[i1+row]=0xff000000;
    zbuf[i1+row]=0x00ff0000;
   }
  }

  for (int i=0;i<cnt2;i++)
  {
   for(int p=0;p<lain3[i].numPolys;p++)
      {if (lain3[i].poly[p].normal.rotoZ>0&&timer!=3)Shade_poly(lain3[i].poly[p],0);}

   // Position steps by frame: (-5,2) for 0-2, a jump at 3, (-1,-1) for 4-6, a jump at 7, (3,1) for
   // 8-9 and (-3,0) for 11-12.
   if (timer<3){lain3[i].translate(-5,2,0);}
   if (timer==3){lain3[i].translate(15,20,0);}
   if (timer>3&&timer<7){lain3[i].translate(-1,-1,0);}
   if (timer==7){lain3[i].translate(10,-15,0);}
   if (timer>7&&timer<10){lain3[i].translate(3,1,0);}
   if (timer>10&&timer<13){lain3[i].translate(-3,0,0);}
  }

//Copy rows with noise offset
  for (int i=10;i<40;i++)
   {int row=i*picxsize;int srcRow=(-4+i+(noise[(cnter++)%7597]>>5))*picxsize;
    for (int i1=0;i1<picxsize;i1++)
        {pixels[i1+row]=pixels[i1+srcRow]; }
   }

  for (int i=170;i<180;i++)
   {int row=i*picxsize;int srcRow=(-4+i+(noise[(cnter++)%7597]>>5))*picxsize;
    for (int i1=0;i1<picxsize;i1++)
        {pixels[i1+row]=pixels[i1+srcRow]; }
   }
//Blur
  for (int i=0;i<picysize;i++)
  {
   int row=i*picxsize;
   for (int i1=0;i1<picxsize;i1++)
   { int x1=i1+1;int x2=i1-1;int y1=i+1;int y2=i-1;
   if(x1>picxsize-1){x1=picxsize-1;}if(x2<0){x2=0;}
   if(y1>picysize-1){y1=picysize-1;}if(y2<0){y2=0;}
   y1=y1*picxsize;y2=y2*picxsize;
   int r1=(pixels[x1+row]>>16)&255;
   int r2=(pixels[x2+row]>>16)&255;
   int r3=(pixels[i1+y1]>>16)&255;
   int r4=(pixels[i1+y2]>>16)&255;
   int r5=(pixels[x1+y1]>>16)&255;
   int r6=(pixels[x2+y1]>>16)&255;
   int r7=(pixels[x1+y2]>>16)&255;
   int r8=(pixels[x2+y2]>>16)&255;
   int g1=(pixels[x1+row]>>8)&255;
   int g2=(pixels[x2+row]>>8)&255;
   int g3=(pixels[i1+y1]>>8)&255;
   int g4=(pixels[i1+y2]>>8)&255;
   int g5=(pixels[x1+y1]>>8)&255;
   int g6=(pixels[x2+y1]>>8)&255;
   int g7=(pixels[x1+y2]>>8)&255;
   int g8=(pixels[x2+y2]>>8)&255;
   int b1=pixels[x1+row]&255;
   int b2=pixels[x2+row]&255;
   int b3=pixels[i1+y1]&255;
   int b4=pixels[i1+y2]&255;
   int b5=pixels[x1+y1]&255;
   int b6=pixels[x2+y1]&255;
   int b7=pixels[x1+y2]&255;
   int b8=pixels[x2+y2]&255;

   pixels[i1+row]=(0xff<<24)+(((r1+r2+r3+r4+r5+r6+r7+r8)>>3)<<16)+(((g1+g2+g3+g4+g5+g6+g7+g8)>>3)<<8)
                       +((b1+b2+b3+b4+b5+b6+b7+b8)>>3);  }
  }

  timer++;
  if (timer>12){partnr=29;cnter=0;timer=0;
     // When the part ends, the next part is selected, a URL is shown in the "bott" frame, and the
     // first 240x200 pixels of back are grabbed into texels, rows 240 wide.
     getAppletContext().showDocument(urls[5],"bott");

    for (int i=0;i<cnt2;i++)
       {lain3[i].translate(0,0,500);}
   grab=new PixelGrabber(back,0,0,240,200,texels,0,240);

   try{    grab.grabPixels();
            }catch(InterruptedException e){}
  }
}

	/**
	 * Scripted scene with llscene over timer 0 to 73. Up to 25 the parts from 26 up move with the
	 * last two swinging about llsleg; at 26 the whole scene is turned and moved and the picture in
	 * texels becomes the background until 52; from 41 to 57 three part groups turn about llshead;
	 * from 35 to 51 random jitter is added; from 58 the parts move again; at 73 the final picture
	 * is loaded and the strips for ShowPart28 are built.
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
					// Between timers 27 and 52 the background comes from texels. Otherwise it is
					// opaque black, 0xFF000000.
					pixels[x + i1] = texels[x + i1];
				}
				else
				{
					pixels[x + i1] = (255 << 24) | (0 << 16) | (0 << 8) | 0;
				}
				// Every entry of zbuf is set to 0xFF0000 (16711680) before any polygon is drawn
				// each frame.
				zbuf[x + i1] = (255 << 16);
			}
		}

		for (int i1 = 0; i1 < lcnt3; i1++)
		{
			for (int i2 = 0; i2 < llscene[i1].numPolys; i2++)
			{
				// A polygon is drawn if its normal z is positive or its part is one of those
				// listed; the second test then hides part 16 while texels is the background and
				// parts 26 and 27 from 53 on.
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

		// This loop and most below index up to part 53, so llscene needs at least 54 parts; parts
		// lcnt3-2 and lcnt3-1 are the pair swung about llsleg.
		for (int i1 = 26; i1 < lcnt3; i1++)
		{
			if (timer < 26)
			{
				// The two-frame swings sum to zero by timer 25: seven +8 pairs and six -8 pairs
				// leave +8, which the -8 at 25 cancels; the other part of the pair mirrors it.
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

					// The pair's localY is lowered by (timer+1)*50 each frame, 50 at frame 0 and
					// 1300 at frame 25, while the other parts from 26 up are lowered 50 a frame.
					for (int i2 = 0; i2 < llscene[i1].numPoints; i2++)
					{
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
		// From 27 to 51 the parts from 26 up are lowered 10 a frame until 33, and parts 0 to 25
		// are raised 3 a frame.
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

		// Frames 41-51 turn the groups 26-28, 31-42 and 49-53 about llshead with CamRotate in
		// three phases, to 43, 44-46 and 47-51; parts 26 and 27 skip the offset and the zero turn
		// about origin, and from 47 the group 26-28 also turns 15 degrees a frame about origin1.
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

		// Frames 53-57 turn two groups 15 degrees a frame on z about llshead; at 57 each point's
		// third angle set is zeroed and a zero CamRotate is applied instead.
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
			// Parts 26 and 27 get the same swing each frame: -25 at 35, then -r on even and +r on
			// odd frames, and 25 + r at 46.
			if (timer < 47)
			{
				for (int i1 = 26; i1 < 28; i1++)
				{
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

			// Part 38 is jittered point by point, each point with its own random angle, about
			// lhair2.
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

		// Frames 58-64 and from 65 repeat the pair swing with step counted from the start of each
		// window; the pair's localY is lowered by 320 + 50(step+1), then 670 + 20(step+1), while
		// the other parts from 29 are lowered 50, then 20.
		if (timer > 57 && timer < 65)
		{
			for (int i1 = 29; i1 < lcnt3; i1++)
			{
				if (i1 == lcnt3 - 2 || i1 == lcnt3 - 1)
				{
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

		// At 26 the parts from 26 up gain 750 in localY, and the whole scene turns (3,90,0) and
		// moves by (1175,-75,-2750).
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

		// At 52 the parts are shifted in groups, and the scene turns (-3,-87,0) and moves by
		// (-1025,75,2750).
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

		// At 65 each part's angles are reset to zero before the new turn (30,0,-240) and move.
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
			timer = 0;
			cnter = 0;

			back = getImage(getCodeBase(), "lain5.jpg");
			// Fills layer with a 240x200 image, so layer needs at least 48000 entries. An
			// interrupted grab is swallowed, and the buffer is left as far as it got.
			grab = new PixelGrabber(back, 0, 0, 240, 200, layer, 0, 240);
			try
			{
				grab.grabPixels();
			}
			catch (InterruptedException e)
			{
			}

			// 150 strips of four points and two triangles each, so 600 points and 300 polygons of
			// the 2500 and 5200 reserved. Each strip is 10 wide in x and 100 to 299 long along z,
			// placed at x -200..199, y -200..199 and z -2048..1047.
			texture = new obj3d(0, 0, 3096, 2500, 5200);

			int w = 200;
			int h = 200;
			int z = 3096;
			int t = 200;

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
			for (int i1 = 0; i1 < 150; i1++)
			{
				// Triangles (4i, 4i+1, 4i+2) and (4i+1, 4i+3, 4i+2) cover strip i.
				texture.addLocalPoly(i1 * 4, i1 * 4 + 1, i1 * 4 + 2, 0, 392, 0);
				texture.addLocalPoly(i1 * 4 + 1, i1 * 4 + 3, i1 * 4 + 2, 0, 392, 0);
			}

			texture.setGNormals();
			texture.localRotate(0, 0, 0, sincos);
		}

		timer++;
	}

	/**
	 * The picture from layer with the strips ShowPart27 built falling down over it. It
	 * starts with timer 1.
	 */
	public void ShowPart28()
	{
		for (int y = 0; y < picysize; y++)
		{
			int i1 = (y * picxsize);
			for (int x = 0; x < picxsize; x++)
			{
				pixels[x + i1] = layer[x + i1];
				zbuf[x + i1] = (255 << 16);
			}
		}
		// The strips are built lying flat, their length along z and their normals along y; one
		// turn makes them stand and face the viewer.
		if (timer == 1)
		{
			texture.localRotate(-90, 0, 0, sincos);
		}
		for (int i1 = 0; i1 < texture.numPolys; i1++)
		{
			if (texture.poly[i1].normal.rotoZ > 0)
			{
				Shade_poly(texture.poly[i1], 0);
			}
		}
		// The strips move 40 along y per frame; after 45 frames EndPart takes over.
		texture.translate(0, 40, 0);
		timer++;
		if (timer > 45)
		{
			partnr = 31;
			timer = 0;
			cnter = 0;
			// EndPart reads zbuf as its sprite: the picture's blue channel.
			for (int i1 = 0; i1 < picxsize * picysize; i1++)
			{
				zbuf[i1] = layer[i1] & 255;
			}
		}
	}

	/**
	 * Rebuilds the frame from the blue noisy rings in texels with the layer picture on top where
	 * its blue byte exceeds 6, then smears every row horizontally; part 7 runs it for 15 frames.
	 */
	public void ShowPart7()
	{	
             for(int j=0;j<picysize;j++)
             { int jj=j*picxsize;
              for(int i=0;i<picxsize;i++)
              {
              	int x=texels[i+jj]*noise[cnter++%7597]>>8; 
               	pixels[i+jj] = (255<<24)+x;
               	if((layer[i+j*picxsize]&255)>6) pixels[i+jj]=layer[i+jj];
              }
             }
             // smear every line horizontally by a random offset
             for(int j=0;j<picysize;j++)
             {
             	int jj=j*picxsize;
             	// cnt starts at 60 from ShowPart6 and drops 4 per frame, so the first frame smears
             	// by 60..119 pixels and the fifteenth by 4..7; 119 stays under picxsize, as the
             	// wrap below needs.
             	int offset=cnt+(int)(Math.random()*cnt);
              	for(int i=0;i<picxsize;i++)
              	{
              	 int ii,k,b1,b2,g1,g2,r;
              	 // The smear works in place, left to right, so pixels already rewritten in this
              	 // row feed later ones.
              	 ii=i+offset;
              	 k=i-offset;
              	 // k wraps into range by one addition only, so offset must stay below picxsize or the
              	 // index goes negative.
              	 if(k<0) k+=picxsize;
              	 ii=ii%picxsize;
              	 b1=pixels[ii+jj]&255;
              	 b2=pixels[k+jj]&255;
              	 g1=pixels[ii+jj]>>8 &255;
              	 g2=pixels[k+jj]>>8 &255;
              	 // + binds tighter than >>, so each channel is (a+b)>>1, the average of the two
              	 // samples.
              	 r=(pixels[ii+jj]>>16 &255)+(pixels[k+jj]>>16 &255)>>1;
              	 
              	 // Each pixel becomes the per-channel average of the pixels offset to its right and
              	 // left, both wrapping around the row.
              	 pixels[i+jj] = (255<<24)+(r<<16)+((g1+g2>>1)<<8)+((b1+b2>>1));
              	}  
             }
             if(cnt>0) cnt-=4;
             
             timer++;
             // After 15 frames cnt has reached 0 and part 8 starts.
             if(timer==15)
             {
             	partnr=8;
                timer=0;
                cnter=0;
                cnt=0;
             }
	}

	/**
	 * Flies lainbird over the gradient: three frames tilt it -20 degrees on x, three more turn it
	 * -15 degrees on y and move it 40 along -x; after 7 frames the frame is cleared to black and
	 * part 9 starts.
	 */
	public void ShowPart8()
	{	int b,p;
	  for(int j=0;j<picysize;j++)
          {
            int jj=j*picxsize;
            for(int i=0;i<picxsize;i++)
            {
             pixels[i+jj] = (255<<24)+(j<<16)+(j<<8)+128+(j>>1);
             zbuf[i+jj]=255<<16;
            }
          }  
	  for(b=0;b<bcnt;b++)
	   {
            for(p=0;p<lainbird[b].numPolys;p++)
            {
              // Part 6 of lainbird is drawn even when its normal z is not positive.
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

	/**
	 * Two frames of noise on even rows, indices taken modulo 4800; then it loads lain1.jpg into
	 * Img1 and blocks the animation thread until the picture has loaded, before part 10 draws it.
	 */
	public void ShowPart9()
	{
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
            tracker.addImage(Img1, 0);
            try{tracker.waitForAll();}
	     catch(InterruptedException e){}
            }
	}
	
	/**
	 * Passes one textured triangle to texpoly3 with its screen corners, texture coordinates tx, ty
	 * and depth z3d. The triangle is skipped only when all three corners lie more than 150 pixels
	 * outside the buffer; z3d is not tested here.
	 */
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
	  if(lefts<3)
	  texpoly3(poly3,p.p1.tx,p.p1.ty,p.p1.z3d,p.p2.tx,p.p2.ty,p.p2.z3d,p.p3.tx,p.p3.ty,p.p3.z3d);
	}
	
	/**
	 * Flat triangle fill into texels with a depth test against zbuf: k, l and m are the per-vertex
	 * depths and col the value stored.
	 */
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
	  // The +1 in both slope divisions keeps them defined when two vertices share a row; only the
	  // comparison de > ds uses these slopes.
	  de =((poly3.x[idx[2]]-poly3.x[idx[0]])<<16)/(poly3.y[idx[2]]-poly3.y[idx[0]]+1);

	  polytype=0;
	  // idx[0]*3 + idx[2] encodes the top and bottom vertex; the table gives a bit per edge (bit 0
	  // for 0-1, 1 for 1-2, 2 for 2-0), and a set bit sends that edge to the end hull. Example: 0
	  // at (0,0), 1 at (10,5), 2 at (0,10) gives key 2 and polytype 3, and de = 0 is not above ds,
	  // so edges 0-1 and 1-2 form the span ends and edge 2-0 the starts. When de > ds every bit
	  // flips.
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
	    // Edges are traced in vertex order 0-1, 1-2, 2-0; x and depth step in 24.8 fixed point per
	    // row, and the first endpoint is stored even for a horizontal edge.
	    PL hull[]=((polytype&(1<<e))==0)?poly_hullxs:poly_hullxe;
	    int dx=poly3.x[n]-poly3.x[a];
	    int dy=Math.abs(poly3.y[n]-poly3.y[a]);
	    int y=poly3.y[a];
	    int mapx=maps[a]<<8;
	    if(y+200>0&&y+200<picysize+200)
	    {
	      hull[y+200].x=poly3.x[a];
	      hull[y+200].mapx=mapx;
	    }
	    if(dy>0)
	    {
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
	      // Depth starts at the start-hull value in 16.16 with +127 rounding the 8-bit fraction:
	      // mapx 76800 (300.0) gives (76927 << 8) >> 16 = 300.
	      int z=(poly_hullxs[lh+200].mapx+127)<<8;
	      int w=poly_hullxe[lh+200].x-poly_hullxs[lh+200].x;
	      int dz;
	      if(w>0) dz=((poly_hullxe[lh+200].mapx-poly_hullxs[lh+200].mapx)<<8)/w;
	      else dz=0;
	      for(int xs=poly_hullxs[lh+200].x; xs<=poly_hullxe[lh+200].x; xs++)
	      {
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

     /**
      * Integer dot product of the rotated coordinates of two points, used for lighting by
      * Shade_poly.
      */
     int dotProduct(point3d p,point3d p2)
     { return (p.rotoX*p2.rotoX+p.rotoY*p2.rotoY+p.rotoZ*p2.rotoZ); 
     	
     }

    //******************************************************************
    //******************************************************************

    void gzpoly3(POLY3_2 pol,int tx1,int ty1,int tx2,int ty2,int tx3,int ty3,int col1,int col2,int col3){

        // Shaded triangle fill into pixels with a depth test against zbuf, used by Shade_poly in
        // mode 0: tx1..tx3 carry the vertex shades, ty1..ty3 the depths, and col1..col3 the red,
        // green and blue base colour. The edges fill the start and end hulls as polytype says,
        // each row storing x and the two values in 24.8 fixed point, and the spans between the
        // hulls are then filled.
        int s,polytype;

        int dmapy;


        int li,le;
        int lmapxi,lmapyi;

        int l;

        polytype=0;

        int idx[]=new int[3];

        idx[2]=2;
        // This sorts the three vertex indices by y with three compare-swaps, so idx[0] is the
        // top vertex, idx[1] the middle and idx[2] the bottom.
        if(pol.y[0]<pol.y[1]) {
            idx[0]=0;
            idx[1]=1;
        }
        else
        {
            idx[0]=1;
            idx[1]=0;
        } //sort y&side
        if(pol.y[idx[1]]>pol.y[idx[2]])
        {
            l=idx[2];
            idx[2]=idx[1];
            idx[1]=l;
        }
        if(pol.y[idx[0]]>pol.y[idx[1]])
        {
            l=idx[0];
            idx[0]=idx[1];
            idx[1]=l;
        }

        int	starty=pol.y[idx[0]];
        int	endy=pol.y[idx[2]];


        //determineer line left
        int u1=((pol.x[idx[1]]-pol.x[idx[0]]) << 16)/ (pol.y[idx[1]]-pol.y[idx[0]]+1);
        int u2=((pol.x[idx[2]]-pol.x[idx[0]]) << 16)/ (pol.y[idx[2]]-pol.y[idx[0]]+1);


        // bits of polytype pick, per edge, whether it goes into the end hull instead of the start hull
        switch(idx[0]*3+idx[2]) {
            case 1:polytype=6;break;
            case 2:polytype=3;break;
            case 3:polytype=6;break;
            case 5:polytype=5;break;
            case 6:polytype=3;break;
            case 7:polytype=5;break;

            default:break;
        }

        if(u2>u1) {
            polytype^=255;
        } //check if right or left.


        // hull rows are stored at y+200 so rows above the screen still fit
        //build up hull
        s= pol.x[1]- pol.x[0];
        // The edges use the vertex order 0-1, 1-2, 2-0 rather than the sorted order; the sort sets
        // only starty, endy and polytype.
        l=Math.abs(pol.y[1]- pol.y[0]);

        if ((polytype & 1)==0)
        {
            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxs[pol.y[0]+200].x =pol.x[0];
            }
            //render side
            lmapxi=tx1<<8;
            lmapyi=ty1<<8;




            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxs[pol.y[0]+200].mapx =lmapxi;
            }
            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxs[pol.y[0]+200].mapy =lmapyi;
            }

            // An edge with l==0 is horizontal and only its first endpoint is stored. When l>0, le,
            // dmapx and dmapy are the per-row steps in 24.8 fixed point; for example, s=50 and
            // l=10 give le=(50<<8)/10=1280, which is 5 pixels per row.
            if (l>0)    {
                le=(s<<8)/l;
                li= pol.x[0]<<8;
                int dmapx=(tx2-tx1<<8)/l;
                dmapy=(ty2-ty1<<8)/l;
                int diry;
                if(pol.y[1]>pol.y[0])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[0]; //starty
                while (tmp!= pol.y[1])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;
                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li>>8;
                    }
                    //texture mapping
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapy =lmapyi;
                    }
                }
            }

        }  else  {


            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxe[pol.y[0]+200].x =pol.x[0];
            }
            //render side
            lmapxi=tx1<<8;
            lmapyi=ty1<<8;


            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxe[pol.y[0]+200].mapx =lmapxi;
            }
            if (pol.y[0]+200>0 && pol.y[0]+200<picysize+200) {
                poly_hullxe[pol.y[0]+200].mapy =lmapyi;
            }

            if (l>0)
            {
                le=(s<<8)/l;
                li= pol.x[0]<<8;

                int dmapx=(tx2-tx1<<8)/l;
                dmapy=(ty2-ty1<<8)/l;
                int diry;
                if(pol.y[1]>pol.y[0])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[0]; //starty
                while (tmp!= pol.y[1])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapy =lmapyi;
                    }
                }
            }  //l>0
        } //else

            //build up hull
        s= pol.x[2]- pol.x[1];
        l=Math.abs(pol.y[2]- pol.y[1]);

        if ((polytype & 2)==0)
        {
            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxs[pol.y[1]+200].x =pol.x[1];
            }
            //render side
            lmapxi=tx2<<8;
            lmapyi=ty2<<8;


            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxs[pol.y[1]+200].mapx =lmapxi;
            }
            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxs[pol.y[1]+200].mapy =lmapyi;
            }

            if (l>0)	{
                le=(s<<8)/l;
                li= pol.x[1]<<8;
                int dmapx=(tx3-tx2<<8)/l;
                dmapy=(ty3-ty2<<8)/l;
                int diry;
                if(pol.y[2]>pol.y[1])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[1]; //starty
                while (tmp!= pol.y[2])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li>>8;
                    }
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapy =lmapyi;
                    }
                }
            }

        }
        else
        {
            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxe[pol.y[1]+200].x =pol.x[1];
            }
            //render side
            lmapxi=tx2<<8;
            lmapyi=ty2<<8;


            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxe[pol.y[1]+200].mapx =lmapxi;
            }
            if (pol.y[1]+200>0 && pol.y[1]+200<picysize+200) {
                poly_hullxe[pol.y[1]+200].mapy =lmapyi;
            }

            if (l>0)	{
                le=(s<<8)/l;
                li= pol.x[1]<<8;
                int dmapx=(tx3-tx2<<8)/l;
                dmapy=(ty3-ty2<<8)/l;
                int diry;
                if(pol.y[2]>pol.y[1])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[1]; //starty
                while (tmp!= pol.y[2])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapy =lmapyi;
                    }
                }
            }
        } //else

        //build up hull
        s= pol.x[0]- pol.x[2];
        l=Math.abs(pol.y[0]- pol.y[2]);

   	 if ((polytype & 4)==0)
        {
            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxs[pol.y[2]+200].x =pol.x[2];
            }
            //render side
            lmapxi=tx3<<8;
            lmapyi=ty3<<8;


            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxs[pol.y[2]+200].mapx =lmapxi;
            }
            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxs[pol.y[2]+200].mapy =lmapyi;
            }

            if (l>0)	{
                le=(s<<8)/l;
                li= pol.x[2]<<8;
                int dmapx=(tx1-tx3<<8)/l;
                dmapy=(ty1-ty3<<8)/l;
                int diry;
                if(pol.y[0]>pol.y[2])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[2]; //starty
                while (tmp!= pol.y[0])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li>>8;
                    }
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].mapy =lmapyi;
                    }
                }
            }

        }
        else
        {
            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxe[pol.y[2]+200].x =pol.x[2];
            }
            //render side
            lmapxi=tx3<<8;
            lmapyi=ty3<<8;


            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxe[pol.y[2]+200].mapx =lmapxi;
            }
            if (pol.y[2]+200>0 && pol.y[2]+200<picysize+200) {
                poly_hullxe[pol.y[2]+200].mapy =lmapyi;
            }

            if (l>0)	{
                le=(s<<8)/l;
                li= pol.x[2]<<8;
                int dmapx=(tx1-tx3<<8)/l;
                dmapy=(ty1-ty3<<8)/l;
                int diry;
                if(pol.y[0]>pol.y[2])
                {
                    diry=1;
                }
                else
                {
                    diry=-1;
                }
                int tmp=pol.y[2]; //starty
                while (tmp!= pol.y[0])
                {
                    //vertical
                    tmp+=diry;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= dmapx;
                    lmapyi+=dmapy;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapx =lmapxi;
                    }

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].mapy =lmapyi;
                    }
                }
            }
        } //else



        //draw hull
        for(int line1y=starty;line1y<=endy;line1y++)
        {
            // Rows at or above 0 and from picysize+100 on are skipped; the pixel loop below limits
            // writes to the buffer while still stepping the values across clipped pixels, so the
            // visible part keeps its interpolation.
            if (line1y<=0 || line1y >= picysize+100) continue;

            int row=picxsize *line1y;
            //base mapx
            int linemmapx=(poly_hullxs[line1y+200].mapx+127)<<8;
            int linemmapy=(poly_hullxs[line1y+200].mapy+127)<<8;

            int linemapx;
            int linemapy;
            // The values step per pixel in 16.16: (end - start) << 8 over the span width, or 0 for
            // a span of one pixel.
            int wh = (poly_hullxe[line1y+200].x- poly_hullxs[line1y+200].x);
            if (wh>0)
            {
                linemapx=((poly_hullxe[line1y+200].mapx- poly_hullxs[line1y+200].mapx)<<8)/wh;
                linemapy=((poly_hullxe[line1y+200].mapy-poly_hullxs[line1y+200].mapy)<<8)/wh;
            } else
            {
                linemapx=0;
                linemapy=0;
            }


            for(int line1x=poly_hullxs[line1y+200].x;line1x<= poly_hullxe[line1y+200].x;line1x++)
            {
                if (line1x<=0 || line1x>=picxsize || line1y<=0 || line1y>=picysize )
                {
                    linemmapx+=linemapx;
                    linemmapy+=linemapy;
                    continue;
                }

                // zbuf acts as a per-pixel depth buffer holding the v coordinate. A pixel is drawn
                // only where the new value is less than or equal to the stored one, so the texture
                // y coordinate also serves as depth.
                if(linemmapy>>16<=zbuf[line1x+row])
                {

                    int col=linemmapx>>16;

                    // The shade is capped at 255, and each channel is shade/2 plus base/2, capped
                    // at 254: shade 200 with base red 100 gives 100 + 50 = 150.
                    if(col>255) col=255;
                    int r=col>>1;
                    int g=col>>1;
                    int bb=col>>1;

                    r+=(col1>>1);
                    g+=(col2>>1);
                    bb+=(col3>>1);

                    if (r>254) r=254;
                    if (g>254) g=254;
                    if (bb>254) bb=254;

                    zbuf[line1x+row]=linemmapy>>16;

                    pixels[line1x+row]= (0xff000000)+(r << 16)+ (g << 8)+ bb;
                    zbuf[line1x+row]=linemmapy>>16;

                }
                linemmapx+=linemapx;
                linemmapy+=linemapy;

            }
        }

    }

    /**
     * Draws a triangle with per-vertex u/v mapping, where v acts as depth and u as shade, into the
     * colour buffer layer and depth buffer zbuf (both picxsize wide). The poly_hullxs and
     * poly_hullxe entries hold the span start and end data for each row.
     */
    void gzpoly3_2(POLY3_2 poly,int u1, int v1, int u2, int v2, int u3, int v3, int r, int g, int b)
    {
        int k;
        int[] p = new int[3];
        int mindex, MINY, MAXY, edgefix, dy, edgex, fdx0, fdu0, fdv0;
        int fdx1, fdu1, fdv1, fdx2, fdu2, fdv2, fy1, fu1, fv1, i;
        int fy2, fu2, fv2, fy3, fu3, fv3;

        // edgefix plays the role of polytype in gzpoly3: one bit per edge, flipped when fdx1 >
        // fdx0.
        edgefix = 0;
        p[2] = 2;
        if (poly.y[0] < poly.y[1])
        {
            p[0] = 0;
            p[1] = 1;
        }
        else
        {
            p[0] = 1;
            p[1] = 0;
        }
        if (poly.y[p[1]] > poly.y[p[2]])
        {
            k = p[2];
            p[2] = p[1];
            p[1] = k;
        }
        if (poly.y[p[0]] > poly.y[p[1]])
        {
            k = p[0];
            p[0] = p[1];
            p[1] = k;
        }
        MINY = poly.y[p[0]]; // we have min and max y now
        MAXY = poly.y[p[2]];
        fdx0 = ((poly.x[p[1]] - poly.x[p[0]]) << 16);
        fdx0 = fdx0 / (poly.y[p[1]] - poly.y[p[0]] + 1);
        fdx1 = ((poly.x[p[2]] - poly.x[p[0]]) << 16);
        fdx1 = fdx1 / (poly.y[p[2]] - poly.y[p[0]] + 1);
        // each bit of edgefix tells whether that edge fills the span starts or the span ends
        switch (p[0] * 3 + p[2])
        {
        case 1:
            edgefix = 6;
            break;
        case 2:
            edgefix = 3;
            break;
        case 3:
            edgefix = 6;
            break;
        case 5:
            edgefix = 5;
            break;
        case 6:
            edgefix = 3;
            break;
        case 7:
            edgefix = 5;
            break;
        default:
            break;
        }
        if (fdx1 > fdx0)
            edgefix = edgefix ^ 255;
        int dx01 ;
        int dy01 ;
        int dx12 ;
        int dy12 ;
        int dx20 ;
        int dy20 ;
        dx01 = poly.x[1] - poly.x[0];
        dy01 = Math.abs(poly.y[1] - poly.y[0]);
        // The edge tracing matches gzpoly3, with u as the shade and v as the depth stored per hull
        // row.
        if ((edgefix & 1) == 0)
        {
            fy1 = poly.y[0];
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxs[fy1+200].x = poly.x[0];
            fu1 = u1 << 8;
            fv1 = v1 << 8;
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxs[fy1+200].mapx = fu1;
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxs[fy1+200].mapy = fv1;
            if (dy01 > 0)
            {
                fdx0 = (dx01 << 8) / dy01;
                if (poly.y[1] > poly.y[0])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[0] << 8;
                fdu0 = ((u2 - u1) << 8) / dy01;
                fdv0 = ((v2 - v1) << 8) / dy01;
                while (fy1 != poly.y[1])
                {
                    fy1 = fy1 +dy ;
                    edgex +=  fdx0;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxs[fy1+200].x = edgex >> 8;
                    fu1 += fdu0;
                    fv1 += fdv0;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxs[fy1+200].mapx = fu1;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxs[fy1+200].mapy = fv1;
                }
            }
        }
        else
        {
            fy1 = poly.y[0];
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxe[fy1+200].x = poly.x[0];
            fu1 = u1 << 8;
            fv1 = v1 << 8;
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxe[fy1+200].mapx = fu1;
            if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                poly_hullxe[fy1+200].mapy = fv1;
            if (dy01 > 0)
            {
                fdx1 = (dx01 << 8) / dy01;
                if (poly.y[1] > poly.y[0])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[0] << 8;
                fdu0 = ((u2 - u1) << 8) / dy01;
                fdv0 = ((v2 - v1) << 8) / dy01;
                while (fy1 != poly.y[1])
                {
                    fy1 = fy1 + dy;
                    edgex +=  fdx1;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxe[fy1+200].x = edgex >> 8;
                    fu1 += fdu0;
                    fv1 +=  fdv0;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxe[fy1+200].mapx = fu1;
                    if (fy1 + 200 > 0 && fy1 + 200 < picysize + 200)
                        poly_hullxe[fy1+200].mapy = fv1;
                }
            }
        }
        dx12 = poly.x[2] - poly.x[1];
        dy12 = Math.abs(poly.y[2] - poly.y[1]);
        if ((edgefix & 2) == 0)
        {
            fy2 = poly.y[1];
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxs[fy2+200].x = poly.x[1];
            fu2 = u2 << 8;
            fv2 = v2 << 8;
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxs[fy2+200].mapx = fu2;
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxs[fy2+200].mapy = fv2;
            if (dy12 > 0)
            {
                fdx1 = (dx12 << 8) / dy12;
                if (poly.y[2] > poly.y[1])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[1] << 8;
                fdu1 = ((u3 - u2) << 8) / dy12;
                fdv1 = ((v3 - v2) << 8) / dy12;
                while (fy2 != poly.y[2])
                {
                    fy2 = fy2 + dy;
                    edgex = edgex + fdx1;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxs[fy2+200].x = edgex >> 8;
                    fu2 = fu2 + fdu1;
                    fv2 = fv2 + fdv1;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxs[fy2+200].mapx = fu2;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxs[fy2+200].mapy = fv2;
                }
            }
        }
        else
        {
            fy2 = poly.y[1];
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxe[fy2+200].x = poly.x[1];
            fu2 = u2 << 8;
            fv2 = v2 << 8;
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxe[fy2+200].mapx = fu2;
            if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                poly_hullxe[fy2+200].mapy = fv2;
            if (dy12 > 0)
            {
                fdx2 = (dx12 << 8) / dy12;
                if (poly.y[2] > poly.y[1])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[1] << 8;
                fdu1 = ((u3 - u2) << 8) / dy12;
                fdv1 = ((v3 - v2) << 8) / dy12;
                while (fy2 != poly.y[2])
                {
                    fy2 = fy2 +dy ;
                    edgex = edgex +fdx2 ;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxe[fy2+200].x = edgex >> 8;
                    fu2 = fu2 + fdu1;
                    fv2 = fv2 + fdv1;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxe[fy2+200].mapx = fu2;
                    if (fy2 + 200 > 0 && fy2 + 200 < picysize + 200)
                        poly_hullxe[fy2+200].mapy = fv2;
                }
            }
        }
        dx20 = poly.x[0] - poly.x[2];
        dy20 = Math.abs(poly.y[0] - poly.y[2]);
        if ((edgefix & 4) == 0)
        {
            fy3 = poly.y[2];
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxs[fy3+200].x = poly.x[2];
            fu3 = u3 << 8;
            fv3 = v3 << 8;
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxs[fy3+200].mapx = fu3;
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxs[fy3+200].mapy = fv3;
            if (dy20 > 0)
            {
                fdx2 = (dx20 << 8) / dy20;
                if (poly.y[0] > poly.y[2])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[2] << 8;
                fdu2 = ((u1 - u3) << 8) / dy20;
                fdv2 = ((v1 - v3) << 8) / dy20;
                while (fy3 != poly.y[0])
                {
                    fy3 = fy3 + dy;
                    edgex = edgex +fdx2 ;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxs[fy3+200].x = edgex >> 8;
                    fu3 = fu3 + fdu2;
                    fv3 = fv3 + fdv2;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxs[fy3+200].mapx = fu3;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxs[fy3+200].mapy = fv3;
                }
            }
        }
        else
        {
            fy3 = poly.y[2];
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxe[fy3+200].x = poly.x[2];
            fu3 = u3 << 8;
            fv3 = v3 << 8;
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxe[fy3+200].mapx = fu3;
            if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                poly_hullxe[fy3+200].mapy = fv3;
            if (dy20 > 0)
            {
                fdx2 = (dx20 << 8) / dy20;
                if (poly.y[0] > poly.y[2])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[2] << 8;
                fdu2 = ((u1 - u3) << 8) / dy20;
                fdv2 = ((v1 - v3) << 8) / dy20;
                while (fy3 != poly.y[0])
                {
                    fy3 = fy3 + dy;
                    edgex =edgex +fdx2 ;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxe[fy3+200].x = edgex >> 8;
                    fu3 = fu3 + fdu2;
                    fv3 = fv3 + fdv2;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxe[fy3+200].mapx = fu3;
                    if (fy3 + 200 > 0 && fy3 + 200 < picysize + 200)
                        poly_hullxe[fy3+200].mapy = fv3;
                }
            }
        }
        // Span fill as in gzpoly3, but the colour goes to layer instead of pixels.
        for (int ky = MINY;ky <= MAXY;ky++)
            if(ky>0&&ky<picysize+100){
            mindex = ky * picxsize;
            int u = poly_hullxs[ky+200].mapx + 127;
            int v = poly_hullxs[ky+200].mapy + 127;
            u = u << 8;
            v = v << 8;
            i = (poly_hullxe[ky+200].x - poly_hullxs[ky+200].x);
            if (i > 0)
            {
                fdu0 = ((poly_hullxe[ky+200].mapx - poly_hullxs[ky+200].mapx) << 8) / i;
                fdv0 = ((poly_hullxe[ky+200].mapy - poly_hullxs[ky+200].mapy) << 8) / i;
            }
            else
            {
                fdu0 = 0;
                fdv0 = 0;
            }
            int c;
            for (int ii = poly_hullxs[ky+200].x;ii <= poly_hullxe[ky+200].x;ii++)
            {
                if ((ii > 0 && ii < picxsize)&&(ky>0&&ky<picysize))
                {
                    // Per-pixel depth test: the fragment is written only when its interpolated v
                    // value (v >> 16) is less than or equal to the stored value in zbuf, so
                    // smaller values win and equal values overwrite.
                    if ((v >> 16) <= zbuf[ii + mindex])
                    {
                        int shade = u >> 16;
                        if (shade > 255)
                            shade = 255;
                        // Each channel is base/2 + shade/2, capped at 255: base 100 with shade 255
                        // gives 50 + 127 = 177.
                        int red = (r >> 1) + (shade >> 1);
                        int green = (g >> 1) + (shade >> 1);
                        int blue = (b >> 1) + (shade >> 1);
                        if (red > 255)
                            red = 255;
                        if (green > 255)
                            green = 255;
                        if (blue > 255)
                            blue = 255;
                        c = ( - 16777216) + (red << 16) + (green << 8) + blue;
                        zbuf[ii + mindex] = v >> 16;
                        layer[ii + mindex] = c;
                        zbuf[ii + mindex] = v >> 16;
                    }
                }
                u = u + fdu0;
                v = v + fdv0;
            }
        }
    }

	//--------------------------------------------------------------------
	//## Functions section ##
	//--------------------------------------------------------------------
	
	// Draws a thick line (a plus-shaped pen) into layer
	public void line(int x0, int y0, int x1, int y1, int col)
	{
	int dxabs = x1 - x0;        // the horizontal distance of the line
	int dyabs = y1 - y0;        // the vertical distance of the line
	int err;
		
		 if (dxabs < 0) {dxabs = -dxabs;}
		 if (dyabs <= 0) {dyabs = -dyabs;}
		 // err, ddy1 and dlast are the integer error terms: most steps add the doubled minor
		 // distance, and dlast corrects err when the minor axis steps. Example (0,0) to (4,2): err
		 // starts at 0 and the pen visits (1,0), (2,1), (3,1), (4,2); the start point itself is
		 // not plotted.
		 if (dxabs > dyabs) {err = dyabs*2 - dxabs;} else {err = dxabs*2 - dyabs;}
		 
		 int ddy1 = dxabs > dyabs ? dyabs*2 : dxabs*2;
		 int x = x0;
		 int y = y0;
		 int dlast = (dyabs - dxabs)*2;
	         				 	
			// mostly horizontal line
			if (dxabs >= dyabs)
			{
			if (x0 < x1)
			{
			 while (x < x1)
			 {if (err <= 0 ){err= err+ddy1 ; x++;} 
			  else {err= err+dlast; x++; if (y0 < y1) {y++;} else {y--;}}
			  	
			  	// Each of the five plus-pen pixels is bounds-checked on its own, so lines that run
			  	// off the 240x200 buffer are clipped pixel by pixel instead of indexing outside
			  	// layer.
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)layer[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)layer[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)layer[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)layer[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)layer[x+(y-1)*picxsize] = col;
			  	
			 }
			}
			if (x0 > x1)
			{
			 while (x > x1)
			 {if (err <= 0 ){err= err+ddy1 ; x--;} 
			  else {err= err+dlast; x--; if (y0 < y1) {y++;} else {y--;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)layer[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)layer[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)layer[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)layer[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)layer[x+(y-1)*picxsize] = col;
			  	
			 }	
			}
			}
			// mostly vertical line
			if (dyabs > dxabs)
			{
			// In the steep case dlast = 2(dy - dx) is positive, so it is subtracted to lower err
			// when x steps.
			if (y < y1)
			{
			 while (y < y1)
			 {if (err <= 0 ){err= err+ddy1 ; y++;} 
			  else {err= err-dlast; y++; if (x0 > x1) {x--;} else {x++;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)layer[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)layer[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)layer[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)layer[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)layer[x+(y-1)*picxsize] = col;
			  	
			 }
			}
			if (y > y1)
			{
			 while (y > y1)
			 {if (err <= 0 ){err= err+ddy1 ; y--;} 
			  else {err= err-dlast; y--; if (x0 > x1) {x--;} else {x++;}}
			  	
			  	if (x >= 0 && x < picxsize && y >= 0 && y < picysize)layer[x+y*picxsize] = col;
			  	if (x+1 >= 0 && x+1 < picxsize && y >= 0 && y < picysize)layer[x+1+y*picxsize] = col;
			  	if (x-1 >= 0 && x-1 < picxsize && y >= 0 && y < picysize)layer[x-1+y*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y+1 >= 0 && y+1 < picysize)layer[x+(y+1)*picxsize] = col;
			  	if (x >= 0 && x < picxsize && y-1 >= 0 && y-1 < picysize)layer[x+(y-1)*picxsize] = col;
			  	
			 }	
			}
			}					
		}		

	// applet display 
	public void paint(Graphics g) 
	{
		Dimension d = size();
		// paint only keeps the off-screen image sized to the applet; frames reach the screen from
		// run.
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
        // Deadlines are absolute: each pass adds delay to tm and sleeps until it, so a slow frame
        // shortens the next sleep, down to zero, rather than delaying every later frame.
        long tm = System.currentTimeMillis();
        Graphics g = getGraphics();
		// The loop ends when stop clears killme or when the sleep is interrupted.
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
			// Compositing order: in most parts the pixels image is drawn with a black background,
			// so its transparent pixels show black. Part 1 shows only what ShowPart2 drew, and
			// parts 10 and 16 draw the image further down with no background, so its transparent
			// pixels reveal Img1 or the text of ShowPart15_1.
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
			// In part 18 the model layer is rendered and drawn once timer passes 9 and xturn
			// passes 8; ShowPart16_1's text is drawn before it, so the model sits on top.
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
			// flush makes the next drawImage fetch the buffer again from its MemoryImageSource, so
			// changes to pixels appear; Img1 gets the same treatment in the parts that draw it
			// from layer.
			Img.flush();
			if ((partnr == 18 && timer > 9) || partnr == 26)
			{
				Img1.flush();
			}
			try 
			{
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}


    	



	
	





 
//#########################################################################
//# Overriden Methods                                                     #
//#########################################################################
 
public void init()
{
	setBackground(c);
	int fps = 15;	
	offGraphics = null;
	// 1000/15 = 66 ms per frame; fps is fixed at 15 here, so the 100 ms fallback is not reached.
	delay = (fps > 0) ? (1000 / fps) : 100;
	picxsize = 240;
	picysize = 200;
	song = getAudioClip(getCodeBase(),"lain.au");
	for (int tab=0;tab < 360;tab++)
	{
	
	Stab[tab] = Math.sin(3.1415926535897932*tab/180);
	
	Ctab[tab] = Math.cos(3.1415926535897932*tab/180);
	

	}	
	
	// pixels has 48884 entries, more than the 48000 the 240x200 image uses.
	pixels = new int[48884];
	texels = new int[picxsize*picysize];
	stor = new int[picxsize*picysize];
	zbuf = new int[picxsize*picysize];	
	zdist = new int[picxsize*picysize];
	layer = new int[picxsize*picysize];
	// tex holds 1280x480 = 614400 pixels, filled from lain3.jpg further down.
	tex = new int[640*480*2];
	// Animated with full-buffer updates, so each new frame resends the whole pixels array to Img.
	source = new MemoryImageSource(picxsize,picysize,pixels,0,picxsize);
	source.setAnimated(true);
	source.setFullBufferUpdates(true);
	
	camera.setLight(0, 0, -10,40);
	camera.lights[0].calcLength();


	
            Img = createImage(source);
    	    filename = getParameter("3d-File");

	// Values are (int)(random*255), 0 to 254.
	for (int i=0; i< 8000;i++)
	{
	noise[i] = (int)(Math.random() * 0xff);
	}

	// All 4000 hull entries exist before any rasterizer runs.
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
			texels[x + i] = 0;
		}
	}
	// lain2.gif fills layer with 240x200 pixels; this picture is what ShowPart6 fades in and
	// ShowPart7 overlays.
	Img2 = getImage(getCodeBase(), "lain2.gif");

	// grabPixels blocks until loading ends. An interrupt is ignored, which can leave layer partly
	// filled.
	grab = new PixelGrabber(Img2, 0, 0, picxsize, picysize,
				layer, 0, picxsize);

	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}

	Img2 = getImage(getCodeBase(),"lain.gif");
	// The 79x27 logo is made transparent wherever its blue byte is below 6, then wrapped as Img2
	// for ShowPart5.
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
			// In the three 50x340 text sprites, pixels with a blue byte above 200 become 0, fully
			// transparent; laint4 below instead clears blue values under 8.
			if (checkfor > 200)screen32[x+y*50] = 0;
		}		
	}
	source = new MemoryImageSource(50, 340, screen32, 0, 50);
	text1 = createImage(source);
	
	text2 = getImage(getCodeBase(),"laint2.gif");
	int[] screen33 = new int[50*340];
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
			if (checkfor < 8)screen36[x+y*320] = 0;
		}		
	}
	
	
	text4 = createImage(source);

	
	mtexture = getImage(getCodeBase(),"lain3.jpg");
	back = getImage(getCodeBase(),"lain4.jpg");
	tracker.addImage(back,1);
	tracker.addImage(mtexture,0);
	try
		{
		tracker.waitForAll();
		}	
	catch (InterruptedException e){}
		
	source = new MemoryImageSource(picxsize,picysize,pixels,0,picxsize);
	// Concentric rings into texels with value 255 - 2i at radius i: radius 0 holds 255 and radius
	// 100 holds 55, each ring drawn at centres 120 and 121. ShowPart multiplies these values by
	// noise.
	for (int i=0;i < 128; i++)
			{Mono_Circle(120,100,i,255-(i << 1));Mono_Circle(121,100,i,255-(i << 1));
							}		


		// zdist holds each pixel's distance from (120,100), rounded down: (150,140) stores 50.
		// ShowPart16_2 reads it, and ShowPart19 later overwrites it.
		for (int y=-100;y<100;y++)
		{
		for (int x=-120;x<120;x++)
			{
				zdist[x+120+(y + 100 )*240] = (int)Math.sqrt(x*x+y*y);
			}
		}		
	// The 1280x480 tile texture for ShowPart24 goes into tex; an interrupted grab is ignored.
	grab = new PixelGrabber(mtexture, 0, 0, 1280, 480, tex, 0, 1280);
	try 
	{
		grab.grabPixels();
	}
	catch (InterruptedException e){}
	
	// urls[0] to urls[5] become text2.html to text7.html beside the code.
	for (int i=0;i<6;i++)
	{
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
// The music starts once, when init finishes; stop ends it.
song.play();	
}
	
	
	/**
	 * Starts the animation thread at minimum priority unless one is already running; stop clears
	 * killme so a later start can make a new one.
	 */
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
		// The thread sees killme cleared and is waited for, so it ends its frame before the
		// off-screen buffer goes, even where a picture load swallows the interrupt.
		Thread t = killme;
		killme = null;
		t.interrupt();
		try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		song.stop();
		offGraphics = null;
		offImage = null;
	}

	/**
	 * Textured triangle fill for Texpoly: the offx, offy and offz values of each vertex are
	 * texture u, v and depth, interpolated along the edges into the hull tables and across each
	 * span, with a strict depth test. What it samples, or the effect it applies, is chosen by
	 * partnr.
	 */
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
		h1=((pol.x[in2]-pol.x[in1])<<16)/((pol.y[in2]-pol.y[in1])+1);
		h2=((pol.x[in3]-pol.x[in1])<<16)/((pol.y[in3]-pol.y[in1])+1);
		// edge mask: a set bit puts that edge on the right hull, a clear bit on the left hull
		if(in1*3+in3==1) { m+=6; }
		if(in1*3+in3==2) { m+=3; }
		if(in1*3+in3==3) { m+=6; }
		if(in1*3+in3==5) { m+=5; }
		if(in1*3+in3==6) { m+=3; }
		if(in1*3+in3==7) { m+=5; }
		// The edge mask is built as in gzpoly3, by adding instead of a switch; h2 > h1 flips every
		// bit.
		if(h2>h1) m^=0xff;

		// edge 0 -> 1
		dx=pol.x[1]-pol.x[0];
		dy=Math.abs(pol.y[1]-pol.y[0]);
		
		if((m&1)==0) {
			y=pol.y[0]; if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].x=pol.x[0];
			mx=offx0<<8; my=offy0<<8; mz=offz0<<8;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapx=mx;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapy=my;
			if((y+200>0) && (y+200<picysize+200)) poly_hullxs[y+200].mapz=mz;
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
			// Rows from 1 to picysize+99 are processed; the pixel test limits writes to the
			// buffer.
			if((y>0)&&(y<picysize+100)) {
				row=y*picxsize;
				// u, v and z start at the row's start-hull values in 16.16 with the +127 rounding
				// and step by du, dv and dz per pixel.
				u=(poly_hullxs[y+200].mapx+127)<<8;
				v=(poly_hullxs[y+200].mapy+127)<<8;
				z=(poly_hullxs[y+200].mapz+127)<<8;
				w=poly_hullxe[y+200].x-poly_hullxs[y+200].x;
				if(w>0) {
					du=((poly_hullxe[y+200].mapx-poly_hullxs[y+200].mapx)<<8)/w;
					dv=((poly_hullxe[y+200].mapy-poly_hullxs[y+200].mapy)<<8)/w;
					dz=((poly_hullxe[y+200].mapz-poly_hullxs[y+200].mapz)<<8)/w;
				} else {
					du=0; dv=0; dz=0;
				}
				for(x=poly_hullxs[y+200].x;x<=poly_hullxe[y+200].x;x++) {
					// Depth test: a pixel is written only when its z is smaller than the stored
					// depth in zbuf, which is updated after every write.
					if((x>0)&&(x<picxsize)&&(y>0)&&(y<picysize)&&(z>>16<zbuf[x+row]))
					{
						// The source image depends on partnr: stor rows are 240 wide, tex rows
						// 1280 wide, and texels rows 256 wide.
						if((partnr!=22)&&(partnr!=26)) {
						pixels[x+row]=stor[(u>>16)+((v>>16)*240)];
						}
						// For partnr 26 the texel comes from tex, 1280 per row: u 960 and v 240
						// read index 960 + 240*1280 = 308160.
						if(partnr==26) 	pixels[x+row]=tex[(u>>16)+((v>>16)*1280)];
						// For partnr 22 the texture is a mask: where the texels blue byte exceeds
						// 60 the existing pixel is brightened by 16 per channel, capped at 255.
						if (partnr==22) 
							if((texels[(u>>16)+((v>>16)<<8)]&255)>60) {
								r = (pixels[x+row]>>16)&0xFF;
								g = (pixels[x+row]>>8)&0xFF;
								b = pixels[x+row]&0xFF;
								r+=16;
								g+=16;
								b+=16;
								if(r>255)r=255;if(g>255)g=255;if(b>255)b=255;
								pixels[x+row]=-16777216+(r<<16)+(g<<8)+b;
							}
						zbuf[x+row]=z>>16;
					}
					u+=du; v+=dv; z+=dz;
				}
			}
		}

	}
	
	/**
	 * update calls paint directly, without AWT's default clearing of the area.
	 */
	public void update(Graphics g) {
		paint(g);
	}
}
