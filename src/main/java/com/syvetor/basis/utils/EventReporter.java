/*
 * Shows short toasts under two names, report and showToast, and passes Toast.makeText through so
 * callers pick the duration and call show themselves.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.widget.Toast;

/** Tells the user something in a short toast. */
public class EventReporter {
    public static void report(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        report(context, message);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
