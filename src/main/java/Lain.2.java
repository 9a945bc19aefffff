import java.applet.Applet;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * This applet loads several zipped model files from the code base and builds obj3d part arrays
 * from them. Every file uses the same format and loader.
 */
public class Lain extends Applet implements Runnable {

		int cnt2=0;
		int lcnt=0;
		int scnt=0;
		int bcnt=0;
		int bcnt2=0;
		int scnt2=0;
		int scnt3=0;
		int lcnt2=0;
		int scnt4=0;
		int scnt5=0;
		SinCos sincos=new SinCos();
		int tcnt=0;

		int lcnt3;

    point3d origin=new point3d(0,0,0);
    /**
     * This is the pivot for the head tilt of the body parts, 290 units along negative Z.
     */
    point3d lhead=new point3d(0,0,-290);

		/**
		 * These arrays hold two null slots until LoadData replaces them with arrays sized count+2.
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
		 * Each file is read in turn. An IOException only shows FILE-ERROR in the status bar, and
		 * loading goes on with the next file.
		 */
		public void LoadData(){
  		int vp1,vp2,vp3,lp1,lp2,lp3;
			int nv,np1,np2;
    	int i=0,j=0;

    //モデルデータの読み込みとモデルの作成
			try{
      	URL url = new URL(getCodeBase(),"lain3.dat");
      	// Only the first zip entry of each file is read.
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
        // The file stores the part count minus one, so it is incremented before use. Arrays get
        // two spare slots past the count. A failed read leaves the earlier array and count as they
        // were, and the loop after the catch then runs on whatever count was reached.
        cnt2=s.readInt(); cnt2++;
        lain3=new obj3d[cnt2+2];
				for(i=0;i<cnt2;i++){
        	np1=s.readInt();
        	np2=s.readInt();
        	lain3[i]=new obj3d(15,-175,600,np1,np2);
        	for(j=0;j<np1;j++){
          	lp1=s.readInt();
          	lp2=s.readInt();
          	lp3=s.readInt();
          	// Z is negated on every point loaded, so file coordinates use the opposite Z direction
          	// from the renderer.
          	lain3[i].addLocalPoint(lp1,lp2,-lp3);
        	}
				 	for(j=0;j<np2;j++){
          	vp1=s.readInt();
          	vp2=s.readInt();
          	vp3=s.readInt();
          	nv=s.readInt();
          	lp1=s.readInt();
          	lp2=s.readInt();
          	// Each polygon record is six ints: three vertex indices, nv, and two more values
          	// passed as lp1 and lp2. Reading fewer ints than that shifts every later record.
          	lain3[i].addLocalPoly(vp1,vp2,vp3,nv,lp1,lp2);
				 	}
				}
      	s.close();
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			// Normals are set before the rotation, so localRotate sees the normals as well as the
			// points.
			for(i=0;i<cnt2;i++){
				lain3[i].setGNormals();
				lain3[i].localRotate(90,0,0,sincos);
				}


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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<bcnt2;i++){
				lainbird2[i].setGNormals();
				lainbird2[i].localRotate(90,-25,0,sincos);
			}

			try{
      	URL url = new URL(getCodeBase(),"scene2.dat");
      	ZipInputStream zis=new ZipInputStream((InputStream) url.getContent());
				zis.getNextEntry();

      	DataInputStream s = new DataInputStream(zis);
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<scnt3;i++){
				scene3[i].setGNormals();
				// The rotation about origin is applied before localRotate. Swapping the two calls
				// changes the placement.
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<lcnt2;i++){
				lain[i].setGNormals();
				lain[i].localRotate(90,0,0,sincos);
			}

			// This tilts only the parts 0-1, 7-16 and 26-29 of the body about lhead, after the
			// per-part rotation above. The part numbering comes from lain.dat's order, so a file
			// with fewer than 30 parts fails here.
			for(i=0;i<2;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			for(i=7;i<17;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			for(i=26;i<30;i++) lain[i].AroundpRotate(-15,0,-15,lhead,sincos);
			// This runs after the head tilt, so every part is rotated again by (0,0,0).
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<scnt4;i++){
				scene4[i].setGNormals();
				scene4[i].AroundpRotate(0,0,0,origin,sincos);
				scene4[i].localRotate(95,150,0,sincos);
			}
			// Only polys 10 and 11 of scene4[9] get texture coordinates here, taken from local Y
			// and Z after the rotation above. The offsets are -33 and +316, with scales 0.93 and
			// 1.24. A point with localY 133 and localZ -216 maps to (93, 124).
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<tcnt;i++){
				tv[i].setGNormals();
			 	tv[i].AroundpRotate(0,7,0,origin,sincos);
			 	tv[i].localRotate(90,15,0,sincos);
			}
		  // Texture coordinates for tv[0] use srcX and srcZ, not the local coordinates used for
		  // scene4. The offset is +150 on both axes, with scales 0.79 and 0.668. A point at srcX
		  // 0, srcZ 0 maps to (118, 100). This loop reads tv[0], so a tv.dat whose count reads as
		  // -1 leaves tv[0] null and throws here.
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
						// The ceiling file is scaled by 2 and shifted by -150 in Y before scaling,
						// so a file point (10,200,5) becomes (20,100,-10). Z is still negated like
						// in every other file.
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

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
						// The last scene is lifted 1000 in Y in local space, offsetting the -1125
						// Y position given to each part.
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
			}catch(IOException e){getAppletContext().showStatus("FILE-ERROR");}

			for(i=0;i<lcnt3;i++){
				llscene[i].setGNormals();
				llscene[i].localRotate(87,180,0,sincos);
			}


		}

}
