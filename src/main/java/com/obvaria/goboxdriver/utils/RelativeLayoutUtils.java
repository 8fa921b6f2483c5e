/*
 * Builds RelativeLayout parameters for a wrap-content child placed below the view whose id is
 * passed as layout. The margins are in pixels, in left, top, right, bottom order.
 */
package com.obvaria.goboxdriver.utils;

import android.widget.RelativeLayout;

public class RelativeLayoutUtils {
    public static RelativeLayout.LayoutParams getLayoutParamsBelow(int layout, int margin_left, int margin_top, int margin_right,
                                                                   int margin_bottom) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.BELOW, layout);
        p.setMargins(margin_left, margin_top, margin_right, margin_bottom);

        return p;
    }
}
