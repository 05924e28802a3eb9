package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.content.Context;

/** Replacement for the app part of blankj's utilcode (Utils), under the names the app calls. */
public class II1Lil1 {
    /** The running application. */
    public static Context llLi1L11() {
        return ActivityThread.currentApplication();
    }
}
