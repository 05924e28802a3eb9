package com.syvetor.yyw.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.AppContextHolder;

/** The guide to the notification permission: shown while notifications are off; asks for the permission. */
public class PermissionGuideHelper {
    static final int REQUEST_CODE = 31;
    /**
     * Null means no guide is showing; any other scene, the default one included, counts as
     * showing.
     */
    private static String shownScene;

    public static String getDefaultScene() {
        return "";
    }

    /** Shows the guide when the notifications are off. */
    public static void checkAndShow() {
        if (!NotificationManagerCompat.from(AppContextHolder.getApplication()).areNotificationsEnabled()) {
            showGuide(getDefaultScene(), null);
        }
    }

    public static void showGuide(String scene, Callback<Boolean> callback) {
        shownScene = scene;
        // The callback hears true at once; null is allowed.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public static boolean isShowing() {
        return shownScene != null;
    }

    public static void dismiss() {
        shownScene = null;
    }

    /** Asks for the notification permission (again when forced); the callback gets whether it is granted now. */
    public static void requestPermission(boolean force, Callback<Boolean> callback) {
        Activity activity = ActivityUtils.getTopActivity();
        boolean granted = ActivityCompat.checkSelfPermission(AppContextHolder.getApplication(),
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        // Asks only when not granted and a page is on top; unforced, not while the guide is
        // showing.
        if (!granted && activity != null && (force || !isShowing())) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
        // The guide is cleared whether or not the system was asked.
        dismiss();
        if (callback != null) {
            // The answer is the state before asking; the dialog's result reaches the top page
            // later under REQUEST_CODE.
            callback.onResult(granted);
        }
    }
}
