/*
 * Posts one ongoing, low-importance notification under a fixed channel and id, so a later post
 * replaces the earlier one. Tapping it opens YYWNotificationPolytechnicActivity in a new task.
 */
package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.R;

/** The YYW module's resident notification: show() posts it, update() refreshes it while it is shown. */
public class YYWNotificationManager {
    private static final YYWNotificationManager INSTANCE = new YYWNotificationManager();
    static final String CHANNEL_ID = "yyw";
    static final int NOTIFICATION_ID = 1808;
    public boolean isShown;

    public static YYWNotificationManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        Context context = AppContextHolder.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel is created on each show(), with the package name as its label; posting under
        // that id needs the channel to exist first.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getPackageName(),
                NotificationManager.IMPORTANCE_LOW));
        Intent intent = new Intent(context, YYWNotificationPolytechnicActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();
        // The fixed NOTIFICATION_ID makes each repeated call replace the shown notification rather
        // than add another.
        manager.notify(NOTIFICATION_ID, notification);
        // Nothing in this class clears the flag, so once set it stays true.
        isShown = true;
    }

    public void update() {
        // Does nothing until show() has run once; after that, each call posts the notification
        // again.
        if (isShown) {
            show();
        }
    }
}
