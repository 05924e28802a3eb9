package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Replacement for the screen part of blankj's utilcode (ScreenUtils), under the names the app calls. */
public class LLILli1lL {
    /** Screen width in pixels. */
    public static int L1LiLl() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int llLi1L11() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
