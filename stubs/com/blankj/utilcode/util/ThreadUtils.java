package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/** Replacement for blankj's ThreadUtils: runs work on the main thread. */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
