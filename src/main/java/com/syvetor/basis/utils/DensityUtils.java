package com.syvetor.basis.utils;

import android.content.res.Resources;

/** dp to pixels on this device's screen. */
public class DensityUtils {
    public static int dp2px(float dp) {
        // Uses the system resources' density; for example, 10dp at density 2.75 is 27.5, which
        // rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // pixels back to dp (the feed ads report their size in dp)
    public static int px2dp(int px) {
        // For example, 100px at density 2.75 is 36.36, which rounds to 36.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
