package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/** Replacement for blankj's ScreenUtils, members under the obfuscated names the app calls: the screen's size. */
public class ScreenUtils {
    /** getScreenWidth. */
    public static int LLII1L1LLL1() {
        return size().x;
    }

    /** getScreenHeight. */
    public static int L11Ii1IiiiL() {
        return size().y;
    }

    private static Point size() {
        WindowManager wm = (WindowManager) ActivityThread.currentApplication().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
