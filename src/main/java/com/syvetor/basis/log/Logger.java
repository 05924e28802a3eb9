/*
 * Passes debug and error messages straight to Android's Log under the given tag.
 */
package com.syvetor.basis.log;

import android.util.Log;

/** The app's log. */
public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
