package com.blankj.utilcode.util;

import android.content.res.Resources;

/** Replacement for the size part of blankj's utilcode (SizeUtils), under the names the app calls. */
public class iiiIILIILLI {
    /** dp to pixels. */
    public static int L1LiLl(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
