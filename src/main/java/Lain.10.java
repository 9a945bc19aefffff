import java.applet.Applet;

public class  Lain extends Applet
implements Runnable

{

    /**
     * These are per-row left (start) and right (end) edge records, indexed by y+200. Every entry
     * must be non-null before gzpoly3 runs, since its fields are written directly.
     */
    PL poly_hullxs[]=new PL[4000];
    PL poly_hullxe[]=new PL[4000];

    int x,picxsize,picysize;
    int a000[],a100[];

    //******************************************************************
    //******************************************************************

    void gzpoly3(POLY3_2 pol,int tx1,int ty1,int tx2,int ty2,int tx3,int ty3,int col1,int col2,int col3){

        int s,killfirst;

        int b1;


        int li,le;
        int lmapxi,lmapyi;

        int l;

        killfirst=0;

        int right[]=new int[3];

        right[2]=2;
        // This sorts the three vertex indices by y with three compare-swaps, so right[0] is the
        // top vertex, right[1] the middle and right[2] the bottom.
        if(pol.y[0]<pol.y[1]) {
            right[0]=0;
            right[1]=1;
        }
        else
        {
            right[0]=1;
            right[1]=0;
        } //sort y&side
        if(pol.y[right[1]]>pol.y[right[2]])
        {
            l=right[2];
            right[2]=right[1];
            right[1]=l;
        }
        if(pol.y[right[0]]>pol.y[right[1]])
        {
            l=right[0];
            right[0]=right[1];
            right[1]=l;
        }

        int	starty=pol.y[right[0]];
        int	endy=pol.y[right[2]];


        //determineer line left
        int u1=((pol.x[right[1]]-pol.x[right[0]]) << 16)/ (pol.y[right[1]]-pol.y[right[0]]+1);
        int u2=((pol.x[right[2]]-pol.x[right[0]]) << 16)/ (pol.y[right[2]]-pol.y[right[0]]+1);


        // bits of killfirst pick, per edge, whether it goes into the end hull instead of the start hull
        switch(right[0]*3+right[2]) {
            case 1:killfirst=6;break;
            case 2:killfirst=3;break;
            case 3:killfirst=6;break;
            case 5:killfirst=5;break;
            case 6:killfirst=3;break;
            case 7:killfirst=5;break;

            default:break;
        }

        // u1 and u2 are the 16.16 x-steps from the top vertex to the middle and to the bottom
        // vertex. Flipping the bits moves the long edge into the end hull when the middle vertex
        // lies left of it, so xs is always the left side of each row.
        if(u2>u1) {
            killfirst^=255;
        } //check if right or left.


        // hull rows are stored at y+200 so rows above the screen still fit
        //build up hull
        s= pol.x[1]- pol.x[0];
        l=Math.abs(pol.y[1]- pol.y[0]);

        if ((killfirst & 1)==0)
        {
            // The row guard keeps y+200 inside 1..picysize+199. That means y can be from -199 up
            // to picysize-1 without indexing outside the 4000-entry hull arrays.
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
            // v3 and b1 are the per-row steps in 24.8 fixed point; for example, s=50 and l=10 give
            // le=(50<<8)/10=1280, which is 5 pixels per row.
            if (l>0)    {
                le=(s<<8)/l;
                li= pol.x[0]<<8;
                int v3=(tx2-tx1<<8)/l;
                b1=(ty2-ty1<<8)/l;
                int vxleft;
                // The edge can run up or down, so tmp steps toward the far vertex one row at a
                // time. The while loop stops exactly on its y, and that y is also written as the
                // last row of the walk.
                if(pol.y[1]>pol.y[0])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                // Texture coordinates enter as whole texels shifted left by 8 and are stepped in
                // the same units as x.
                int tmp=pol.y[0]; //starty
                while (tmp!= pol.y[1])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;
                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li/256;
                    }
                    //texture mapping
                    lmapxi+= v3;
                    lmapyi+=b1;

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

                int v3=(tx2-tx1<<8)/l;
                b1=(ty2-ty1<<8)/l;
                int vxleft;
                if(pol.y[1]>pol.y[0])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                int tmp=pol.y[0]; //starty
                while (tmp!= pol.y[1])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= v3;
                    lmapyi+=b1;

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

        if ((killfirst & 2)==0)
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
                int v3=(tx3-tx2<<8)/l;
                b1=(ty3-ty2<<8)/l;
                int vxleft;
                if(pol.y[2]>pol.y[1])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                int tmp=pol.y[1]; //starty
                while (tmp!= pol.y[2])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li>>8;
                    }
                    lmapxi+= v3;
                    lmapyi+=b1;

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
                int v3=(tx3-tx2<<8)/l;
                b1=(ty3-ty2<<8)/l;
                int vxleft;
                if(pol.y[2]>pol.y[1])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                int tmp=pol.y[1]; //starty
                while (tmp!= pol.y[2])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= v3;
                    lmapyi+=b1;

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

   	 if ((killfirst & 4)==0)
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
                int v3=(tx1-tx3<<8)/l;
                b1=(ty1-ty3<<8)/l;
                int vxleft;
                if(pol.y[0]>pol.y[2])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                int tmp=pol.y[2]; //starty
                while (tmp!= pol.y[0])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxs[tmp+200].x =li>>8;
                    }
                    lmapxi+= v3;
                    lmapyi+=b1;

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
                int v3=(tx1-tx3<<8)/l;
                b1=(ty1-ty3<<8)/l;
                int vxleft;
                if(pol.y[0]>pol.y[2])
                {
                    vxleft=1;
                }
                else
                {
                    vxleft=-1;
                }
                int tmp=pol.y[2]; //starty
                while (tmp!= pol.y[0])
                {
                    //vertical
                    tmp+=vxleft;
                    li+=le;

                    if (tmp+200>0 && tmp+200<picysize+200) {
                        poly_hullxe[tmp+200].x=li>>8;
                    }
                    lmapxi+= v3;
                    lmapyi+=b1;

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
            // The row guard is looser than the pixel guard below, and the inner loop rejects rows
            // at or beyond picysize. Rows outside the range were never filled during the edge
            // walk, so their hull entries still hold values from earlier calls.
            if (line1y<=0 || line1y >= picysize+100) continue;

            int poly_new=picxsize *line1y;
            //base mapx
            int linemmapx=(poly_hullxs[line1y+200].mapx+127)<<8;
            int linemmapy=(poly_hullxs[line1y+200].mapy+127)<<8;

            int linemapx;
            int linemapy;
            // When the span is 0 or negative, the gradient is zero and the single start value is
            // used for the whole span. This also avoids dividing by zero.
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
                // Pixels that are off screen still advance the interpolants, so the next visible
                // pixel gets the correct texture value.
                if (line1x<=0 || line1x>=picxsize || line1y<=0 || line1y>=picysize )
                {
                    linemmapx+=linemapx;
                    linemmapy+=linemapy;
                    continue;
                }

                // a100 acts as a per-pixel depth buffer holding the v coordinate. A pixel is drawn
                // only where the new value is less than or equal to the stored one, so the texture
                // y coordinate also serves as depth.
                if(linemmapy>>16<=a100[line1x+poly_new])
                {

                    int maxc=1;
                    // The u coordinate is used as a brightness value, clamped to 255 and halved.
                    // Half of each col1..col3 tint is then added, and each channel is capped at
                    // 254; for example, col=200 and col1=255 give 100+127=227.
                    int col=linemmapx>>16;

                    if(col>255) col=255;
                    int r=col>>maxc;
                    int g=col>>maxc;
                    int bb=col>>maxc;

                    r+=(col1>>1);
                    g+=(col2>>1);
                    bb+=(col3>>1);

                    if (r>254) r=254;
                    if (g>254) g=254;
                    if (bb>254) bb=254;

                    a100[line1x+poly_new]=linemmapy>>16;

                    // The pixel is opaque ARGB with alpha forced to 0xff. The depth value is
                    // written both before and after the color, and the two writes store the same
                    // number.
                    a000[line1x+poly_new]= (0xff000000)+(r << 16)+ (g << 8)+ bb;
                    a100[line1x+poly_new]=linemmapy>>16;

                }
                linemmapx+=linemapx;
                linemmapy+=linemapy;

            }
        }

    }

}
