package com.syvetor.gzsyhsdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.syvetor.gzsyhsdk.config.TestConfig;
import com.syvetor.gzsyhsdk.permission.PermissionListener;

/** The phone-state permission the SDK's device report uses. */
public class PermissionHelper {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static final int REQUEST_CODE = 4301;

    public static void preload(Activity activity) {
        if (!isGranted(activity)) {
            activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    /** Answers at once: granted (or overridden by the test settings), or failed when not granted. */
    public static void request(Activity activity, PermissionListener listener) {
        if (TestConfig.isOverridePermissionRequests || isGranted(activity)) {
            listener.onSuccess();
        } else {
            activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
            listener.onFailed(REQUEST_CODE);
        }
    }

    private static boolean isGranted(Activity activity) {
        return activity.checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
    }
}
