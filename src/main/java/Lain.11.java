import java.applet.Applet;

public class Lain extends Applet implements Runnable {
    int x;
    int[] a100;
    int[] a0001;
    int picxsize;
    int picysize;
    PL[] poly_hullxs = new PL[4000];
    PL[] poly_hullxe = new PL[4000];

    /**
     * Draws a triangle with per-vertex u/v mapping, where v acts as depth and u as shade, into the
     * colour buffer a0001 and depth buffer a100 (both picxsize wide). The poly_hullxs and
     * poly_hullxe entries hold the span start and end data for each row.
     */
    void gzpoly3_2(POLY3_2 poly,int u1, int v1, int u2, int v2, int u3, int v3, int r, int g, int b)
    {
        int k;
        int[] p = new int[3];
        int mindex, MINY, MAXY, edgefix, dy, edgex, fdx0, fdu0, fdv0;
        int fdx1, fdu1, fdv1, fdx2, fdu2, fdv2, fx1, fu1, fv1, i;
        int fx2, fu2, fv2, fx3, fu3, fv3;

        edgefix = 0;
        p[2] = 2;
        // Sort the three vertex indices so that p[0] is the top vertex, p[1] the middle one and
        // p[2] the bottom one by y.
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
        // These slopes in 16.16 are only compared with each other to find which side the long edge
        // lies on; the "+ 1" keeps the divisor non-zero when two vertices share a y.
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
        // When the long edge from top to bottom slopes right of the short top edge, the sides
        // swap, so every bit is flipped; only the low three bits are read later.
        if (fdx1 > fdx0)
            edgefix = edgefix ^ 255;
        int temp1_2 ;
        int temp2_2 ;
        int temp3_2 ;
        int temp4_2 ;
        int temp5_2 ;
        int temp6_2 ;
        int temp1_2_1 ;
        int temp2_2_1 ;
        int temp1_2_2 ;
        int temp2_2_2 ;
        int temp1_2_3 ;
        int temp2_2_3 ;
        temp1_2 = poly.x[1] - poly.x[0];
        temp2_2 = Math.abs(poly.y[1] - poly.y[0]);
        // Each edge is traced into either the start table (poly_hullxs) or the end table
        // (poly_hullxe) for every row it covers, depending on its bit in edgefix.
        if ((edgefix & 1) == 0)
        {
            fx1 = poly.y[0];
            // Rows are stored at y + 200 so lines up to 199 above the screen still have a slot;
            // writes outside 0 < y + 200 < picysize + 200 are dropped. The PL slots must already
            // hold objects, as the arrays are only allocated here.
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxs[fx1+200].x = poly.x[0];
            fu1 = u1 << 8;
            fv1 = v1 << 8;
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxs[fx1+200].mapx = fu1;
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxs[fx1+200].mapy = fv1;
            // A horizontal edge is never stepped; only its first vertex is recorded, which avoids
            // dividing by zero.
            if (temp2_2 > 0)
            {
                // The x step is 8.8 fixed point per row; edgex starts at the vertex x scaled by
                // 256 and >> 8 gives the pixel column.
                fdx0 = (temp1_2 << 8) / temp2_2;
                if (poly.y[1] > poly.y[0])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[0] << 8;
                fdu0 = ((u2 - u1) << 8) / temp2_2;
                fdv0 = ((v2 - v1) << 8) / temp2_2;
                // The loop stops exactly on the far vertex's y because dy is ±1 and both ends are
                // whole numbers, so the end row holds the far vertex position.
                while (fx1 != poly.y[1])
                {
                    fx1 = fx1 +dy ;
                    edgex +=  fdx0;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxs[fx1+200].x = edgex >> 8;
                    fu1 += fdu0;
                    fv1 += fdv0;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxs[fx1+200].mapx = fu1;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxs[fx1+200].mapy = fv1;
                }
            }
        }
        else
        {
            fx1 = poly.y[0];
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxe[fx1+200].x = poly.x[0];
            fu1 = u1 << 8;
            fv1 = v1 << 8;
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxe[fx1+200].mapx = fu1;
            if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                poly_hullxe[fx1+200].mapy = fv1;
            if (temp2_2 > 0)
            {
                fdx1 = (temp1_2 << 8) / temp2_2;
                if (poly.y[1] > poly.y[0])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[0] << 8;
                fdu0 = ((u2 - u1) << 8) / temp2_2;
                fdv0 = ((v2 - v1) << 8) / temp2_2;
                while (fx1 != poly.y[1])
                {
                    fx1 = fx1 + dy;
                    edgex +=  fdx1;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxe[fx1+200].x = edgex >> 8;
                    fu1 += fdu0;
                    fv1 +=  fdv0;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxe[fx1+200].mapx = fu1;
                    if (fx1 + 200 > 0 && fx1 + 200 < picysize + 200)
                        poly_hullxe[fx1+200].mapy = fv1;
                }
            }
        }
        temp3_2 = poly.x[2] - poly.x[1];
        temp4_2 = Math.abs(poly.y[2] - poly.y[1]);
        if ((edgefix & 2) == 0)
        {
            fx2 = poly.y[1];
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxs[fx2+200].x = poly.x[1];
            fu2 = u2 << 8;
            fv2 = v2 << 8;
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxs[fx2+200].mapx = fu2;
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxs[fx2+200].mapy = fv2;
            if (temp4_2 > 0)
            {
                fdx1 = (temp3_2 << 8) / temp4_2;
                if (poly.y[2] > poly.y[1])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[1] << 8;
                fdu1 = ((u3 - u2) << 8) / temp4_2;
                fdv1 = ((v3 - v2) << 8) / temp4_2;
                while (fx2 != poly.y[2])
                {
                    fx2 = fx2 + dy;
                    edgex = edgex + fdx1;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxs[fx2+200].x = edgex >> 8;
                    fu2 = fu2 + fdu1;
                    fv2 = fv2 + fdv1;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxs[fx2+200].mapx = fu2;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxs[fx2+200].mapy = fv2;
                }
            }
        }
        else
        {
            fx2 = poly.y[1];
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxe[fx2+200].x = poly.x[1];
            fu2 = u2 << 8;
            fv2 = v2 << 8;
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxe[fx2+200].mapx = fu2;
            if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                poly_hullxe[fx2+200].mapy = fv2;
            if (temp4_2 > 0)
            {
                fdx2 = (temp3_2 << 8) / temp4_2;
                if (poly.y[2] > poly.y[1])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[1] << 8;
                fdu1 = ((u3 - u2) << 8) / temp4_2;
                fdv1 = ((v3 - v2) << 8) / temp4_2;
                while (fx2 != poly.y[2])
                {
                    fx2 = fx2 +dy ;
                    edgex = edgex +fdx2 ;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxe[fx2+200].x = edgex >> 8;
                    fu2 = fu2 + fdu1;
                    fv2 = fv2 + fdv1;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxe[fx2+200].mapx = fu2;
                    if (fx2 + 200 > 0 && fx2 + 200 < picysize + 200)
                        poly_hullxe[fx2+200].mapy = fv2;
                }
            }
        }
        temp5_2 = poly.x[0] - poly.x[2];
        temp6_2 = Math.abs(poly.y[0] - poly.y[2]);
        if ((edgefix & 4) == 0)
        {
            fx3 = poly.y[2];
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxs[fx3+200].x = poly.x[2];
            fu3 = u3 << 8;
            fv3 = v3 << 8;
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxs[fx3+200].mapx = fu3;
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxs[fx3+200].mapy = fv3;
            if (temp6_2 > 0)
            {
                fdx2 = (temp5_2 << 8) / temp6_2;
                if (poly.y[0] > poly.y[2])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[2] << 8;
                fdu2 = ((u1 - u3) << 8) / temp6_2;
                fdv2 = ((v1 - v3) << 8) / temp6_2;
                while (fx3 != poly.y[0])
                {
                    fx3 = fx3 + dy;
                    edgex = edgex +fdx2 ;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxs[fx3+200].x = edgex >> 8;
                    fu3 = fu3 + fdu2;
                    fv3 = fv3 + fdv2;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxs[fx3+200].mapx = fu3;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxs[fx3+200].mapy = fv3;
                }
            }
        }
        else
        {
            fx3 = poly.y[2];
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxe[fx3+200].x = poly.x[2];
            fu3 = u3 << 8;
            fv3 = v3 << 8;
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxe[fx3+200].mapx = fu3;
            if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                poly_hullxe[fx3+200].mapy = fv3;
            if (temp6_2 > 0)
            {
                fdx2 = (temp5_2 << 8) / temp6_2;
                if (poly.y[0] > poly.y[2])
                    dy = 1;
                else
                    dy = -1;
                edgex = poly.x[2] << 8;
                fdu2 = ((u1 - u3) << 8) / temp6_2;
                fdv2 = ((v1 - v3) << 8) / temp6_2;
                while (fx3 != poly.y[0])
                {
                    fx3 = fx3 + dy;
                    edgex =edgex +fdx2 ;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxe[fx3+200].x = edgex >> 8;
                    fu3 = fu3 + fdu2;
                    fv3 = fv3 + fdv2;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxe[fx3+200].mapx = fu3;
                    if (fx3 + 200 > 0 && fx3 + 200 < picysize + 200)
                        poly_hullxe[fx3+200].mapy = fv3;
                }
            }
        }
        // Rows are filled from MINY to MAXY, but a row is only drawn when 0 < ky < picysize + 100,
        // and each pixel is then checked again against 0 < ky < picysize; rows beyond picysize are
        // walked with no effect.
        for (int ky = MINY;ky <= MAXY;ky++)
            if(ky>0&&ky<picysize+100){
            mindex = ky * picxsize;
            // Edge tables hold u and v scaled by 256; adding 127 and shifting by 8 more gives
            // 16.16 fixed point, so >> 16 below recovers the integer value with rounding.
            int currx_2 = poly_hullxs[ky+200].mapx + 127;
            int curry_2 = poly_hullxs[ky+200].mapy + 127;
            currx_2 = currx_2 << 8;
            curry_2 = curry_2 << 8;
            i = (poly_hullxe[ky+200].x - poly_hullxs[ky+200].x);
            if (i > 0)
            {
                // Per-pixel u and v steps in 16.16 across the span; a span of zero or negative
                // width gets zero steps so only the start value is drawn.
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
                    // value (curry_2 >> 16) is less than or equal to the stored value in a100, so
                    // smaller values win and equal values overwrite.
                    if ((curry_2 >> 16) <= a100[ii + mindex])
                    {
                        int shade = (currx_2) >> 16;
                        if (shade > 255)
                            shade = 255;
                        // Each channel is the average of the flat colour and the shade, e.g. r =
                        // 200 and shade = 100 give 100 + 50 = 150; the sum can only pass 255 for
                        // inputs above 255, hence the clamps below.
                        temp1_2_1 = r >>  1;
                        temp2_2_1 = (shade) >>  1;
                        temp1_2_1 = temp1_2_1 + temp2_2_1;
                        temp1_2_2 = g >> 1;
                        temp2_2_2 = (shade) >>  1;
                        temp1_2_2 = temp1_2_2 + temp2_2_2;
                        temp1_2_3 = b >> 1;
                        temp2_2_3 = (shade) >> 1;
                        temp1_2_3 =temp1_2_3+temp2_2_3;
                        if (temp1_2_1 > 255)
                            temp1_2_1 = 255;
                        if (temp1_2_2 > 255)
                            temp1_2_2 = 255;
                        if (temp1_2_3 > 255)
                            temp1_2_3 = 255;
                        // Packs an opaque ARGB pixel: -16777216 is 0xFF000000, the full alpha
                        // byte, and the three clamped channels sit in bits 16, 8 and 0.
                        c = ( - 16777216) + (temp1_2_1 << 16) + (temp1_2_2 << 8) + temp1_2_3;
                        a100[ii + mindex] = curry_2 >> 16;
                        a0001[ii + mindex] = c;
                        a100[ii + mindex] = curry_2 >> 16;
                    }
                }
                currx_2 = currx_2 + fdu0;
                curry_2 = curry_2 + fdv0;
            }
        }
    }
}
