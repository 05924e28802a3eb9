package com.blankj.utilcode.util;

import android.view.Window;
import android.view.WindowManager;

/** Replacement for the bar part of blankj's utilcode (BarUtils), under the names the app calls. */
public class L11Ii1IiiiL {
    /** Paints the status bar of the window in the colour. */
    public static void IL11IilLl1i(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }
}
