package com.blankj.utilcode.util;

import android.app.Application;

/** Replacement for blankj's utilcode Utils: init(app) at the app's start lets the activity helpers follow every activity. */
public final class Utils {
    public static void init(Application app) {
        llLi1L11_2.track();
    }
}
