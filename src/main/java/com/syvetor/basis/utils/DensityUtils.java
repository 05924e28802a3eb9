package com.syvetor.basis.utils;

import android.content.res.Resources;

/** dp to pixels on this device's screen. */
public class DensityUtils {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
