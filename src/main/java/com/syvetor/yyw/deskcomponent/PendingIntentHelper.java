package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Widget click intents: each opens the widget trampoline page with its action, immutable where required. */
public class PendingIntentHelper {
    /**
     * Any class the intent named is replaced by the trampoline page, and only the action reaches
     * the receiver.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        intent.setClass(context, WidgetPolytechnicActivity.class);
        // The page may be started from outside any task, so it needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23. From API 31, a PendingIntent without a mutability
        // flag is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
