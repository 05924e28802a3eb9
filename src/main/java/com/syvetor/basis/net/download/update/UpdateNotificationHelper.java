/*
 * Shows an app update download as a system notification with a progress bar. create hands the
 * update library a new listener for each download. The listener's constructor builds the
 * notification, registers a silent high-importance channel on Android O and later, and posts it
 * under a random id. The library then drives the listener: progress redraws the bar only when the
 * whole percentage rises, and error or completion cancel the notification, with completion also
 * starting the install. Each post is paired with a report to the analytics push tracker.
 */
package com.syvetor.basis.net.download.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.syvetor.basis.notification.UpdateNotifyConfig;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.AppUtils;
import com.syvetor.vipgift.StringDecoder;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

import org.lzh.framework.updatepluginlib.base.DownloadNotifier;
import org.lzh.framework.updatepluginlib.base.DownloadCallback;
import org.lzh.framework.updatepluginlib.model.Update;

public class UpdateNotificationHelper extends DownloadNotifier {

    /**
     * Channel id and name handed to callers through createChannelInfo; the listener below builds
     * its own channel from separately decoded strings, not from these fields.
     */
    public static final String updateChannelId = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String updateChannelName = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static UpdateNotifyConfig createChannelInfo() {
        return new UpdateNotifyConfig(updateChannelId, updateChannelName);
    }


    /**
     * The returned listener posts its notification while it is being constructed, so the
     * notification appears before onDownloadStart runs; only the activity is used, as context for
     * the system service and the app label.
     */
    @Override
    public DownloadCallback create(Update update, final Activity activity) {
        return new NotificationProgressListener(activity);
    }

    private class NotificationProgressListener implements DownloadCallback {
        NotificationManager notificationManager;
        Notification.Builder builder;
        int notificationId;
        int lastProgress;

        NotificationProgressListener(Activity activity) {
            notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int icon = DeviceUtils.useColoredSmallIcon() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
            // Vibration, lights and sound are zeroed on the builder; the flags assigned after
            // build replace whatever flags the builder produced.
            builder = new Notification.Builder(activity)
                    .setDefaults(8)
                    .setContentTitle(AppUtils.getAppLabel(activity, activity.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配8.0的系统
                // Creating a channel whose id already exists does not add a second one, so
                // repeating this for every new listener is harmless.
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
                notificationManager.createNotificationChannel(channel);
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            Notification notification = builder.build();
            // Both branches assign flags outright; on device type 5 the notification is also
            // marked ongoing.
            if (DeviceUtils.getDeviceType() == 5) {
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            // A random id for each listener keeps separate downloads in separate notifications,
            // and every later notify and cancel reuses it.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }

        @Override
        public void onDownloadError(Throwable t) {
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onDownloadComplete(File file) {
            notificationManager.cancel(notificationId);
            // The install strategy comes from the outer notifier's builder field, not the
            // listener's notification builder, and installs against whichever activity is on top
            // at completion.
            UpdateNotificationHelper.this.builder.getInstallStrategy().install(ActivityUtils.getTopActivity());
        }

        @Override
        public void onDownloadProgress(long currentLength, long totalLength) {
            // Float ratio times 100, then truncated: 512 of 2048 bytes gives 0.25, which becomes
            // 25. A totalLength of 0 makes the division infinite, cast to Integer.MAX_VALUE, or
            // NaN when currentLength is also 0, cast to 0.
            int curr = (int) (currentLength * 1.0f / totalLength * 100);
            // lastProgress starts at 0, so the first redraw comes at 1 percent, and repeated
            // callbacks within the same percent post nothing.
            if (lastProgress < curr) {
                lastProgress = curr;
                builder.setProgress(100, curr, false);
                Notification notification = builder.build();
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
        }

        @Override
        public void onDownloadStart() {
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }
    }
}
