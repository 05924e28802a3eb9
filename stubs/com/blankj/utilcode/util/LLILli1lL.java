package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Replacement for the screen part of blankj's utilcode (ScreenUtils), under the names the app calls. */
public class LLILli1lL {
    /** Screen width in pixels. */
    public static int L1LiLl() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int llLi1L11() {
        return metrics().heightPixels;
    }

    /** App screen width in pixels. */
    public static int LLII1L1LLL1() {
        return metrics().widthPixels;
    }

    /** App screen height in pixels. */
    public static int L11Ii1IiiiL() {
        return metrics().heightPixels;
    }

    /** Shows the activity full screen (no status bar). */
    public static void LIIiiiLlIL(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static DisplayMetrics metrics() {
        return ActivityThread.currentApplication().getResources().getDisplayMetrics();
    }
}
