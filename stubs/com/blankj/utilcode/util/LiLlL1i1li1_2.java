package com.blankj.utilcode.util;

import android.app.ActivityThread;

/** Replacement for the app-info part of blankj's utilcode (AppUtils), under the names the app calls. */
public class LiLlL1i1li1_2 {
    /** This app's package name. */
    public static String LI1il() {
        return ActivityThread.currentApplication().getPackageName();
    }
}
