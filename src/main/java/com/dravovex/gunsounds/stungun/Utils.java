package com.dravovex.gunsounds.stungun;

import android.content.Context;

public class Utils {

    /**
     * Density-independent pixels to pixels, e.g. 8 dp is 16 px at density 2.0.
     */
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
