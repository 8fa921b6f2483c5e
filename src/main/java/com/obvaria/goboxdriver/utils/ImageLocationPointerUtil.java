/*
 * Turns a zero-based position into a lettered location-pin drawable, so that a list of stops can
 * be marked A, B, C and so on. The switch tests position + 1, so position 0 gives icon_location_a
 * and position 25 gives icon_location_z. Any position outside 0..25, negatives included, falls
 * through to the "a" icon, so a 27th stop shares the first stop's marker. The class keeps no
 * state, and the method can be called from anywhere without setup.
 */
package com.obvaria.goboxdriver.utils;

import com.obvaria.goboxdriver.R;

public class ImageLocationPointerUtil {
    public static int getImageLocationPointer(int position) {
        int imageID ;
        // Adding 1 shifts the zero-based index onto the 1..26 case labels. For example, position 2
        // becomes 3 and selects icon_location_c.
        switch (position + 1) {
            case 1:
                imageID = R.drawable.icon_location_a;
                break;

            case 2:
                imageID = R.drawable.icon_location_b;
                break;

            case 3:
                imageID = R.drawable.icon_location_c;
                break;

            case 4:
                imageID = R.drawable.icon_location_d;
                break;

            case 5:
                imageID = R.drawable.icon_location_e;
                break;

            case 6:
                imageID = R.drawable.icon_location_f;
                break;

            case 7:
                imageID = R.drawable.icon_location_g;
                break;

            case 8:
                imageID = R.drawable.icon_location_h;
                break;

            case 9:
                imageID = R.drawable.icon_location_i;
                break;

            case 10:
                imageID = R.drawable.icon_location_j;
                break;

            case 11:
                imageID = R.drawable.icon_location_k;
                break;

            case 12:
                imageID = R.drawable.icon_location_l;
                break;

            case 13:
                imageID = R.drawable.icon_location_m;
                break;

            case 14:
                imageID = R.drawable.icon_location_n;
                break;

            case 15:
                imageID = R.drawable.icon_location_o;
                break;

            case 16:
                imageID = R.drawable.icon_location_p;
                break;

            case 17:
                imageID = R.drawable.icon_location_q;
                break;

            case 18:
                imageID = R.drawable.icon_location_r;
                break;

            case 19:
                imageID = R.drawable.icon_location_s;
                break;

            case 20:
                imageID = R.drawable.icon_location_t;
                break;

            case 21:
                imageID = R.drawable.icon_location_u;
                break;

            case 22:
                imageID = R.drawable.icon_location_v;
                break;

            case 23:
                imageID = R.drawable.icon_location_w;
                break;

            case 24:
                imageID = R.drawable.icon_location_x;
                break;

            case 25:
                imageID = R.drawable.icon_location_y;
                break;

            case 26:
                imageID = R.drawable.icon_location_z;
                break;

            // Catches every position below 0 or above 25. For example, position -1 (tested as 0)
            // and position 26 (tested as 27) both end here and return the "a" pin.
            default:
                imageID = R.drawable.icon_location_a;
                break;

        }

        // Every branch assigns imageID before breaking, so the returned value is always a valid
        // drawable id.
        return imageID;
    }
}
