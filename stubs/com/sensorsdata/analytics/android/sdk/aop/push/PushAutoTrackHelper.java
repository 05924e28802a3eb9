package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;

/** Stand-in for Sensors Analytics' push auto-tracking (an analytics service): it tracks nothing. */
public class PushAutoTrackHelper {
    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void onNotify(NotificationManager manager, String tag, int id, Notification notification) {
    }

    public static void onBroadcastReceiver(android.content.BroadcastReceiver receiver, android.content.Context context,
            android.content.Intent intent) {
    }

    public static void onServiceStartCommand(Object service, android.content.Intent intent, int flags, int startId) {
    }
}
