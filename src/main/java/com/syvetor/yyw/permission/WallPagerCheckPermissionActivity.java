package com.syvetor.yyw.permission;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The page that asks the user to set the app's live wallpaper: it shows the system's wallpaper chooser and tells its
 * callback the answer (allowed when the user came back with a wallpaper set, rejected otherwise), then finishes.
 */
public class WallPagerCheckPermissionActivity extends Activity {
    static final int REQUEST_WALLPAPER = 7;
    /**
     * Hands the callback from start() to the new page. A second start() before onCreate replaces
     * the first callback, which then hears nothing.
     */
    private static PermissionCallback pendingCallback;
    private PermissionCallback callback;

    /** What the wallpaper request tells the start flow. */
    public interface PermissionCallback {
        void onAllow();

        void onShow();

        void onFinish();

        void onTrackShow();

        void onTrackClick();

        void onReject();
    }

    public static void start(Context context, PermissionCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        // Starting from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken once. A page created again, for example after rotation, finds none and closes.
        callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            finish();
            return;
        }
        callback.onShow();
        callback.onTrackShow();
        // onShow and onTrackShow come before the chooser opens.
        startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_WALLPAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WALLPAPER && callback != null) {
            // Only RESULT_OK counts as allowed. Back or any other code counts as rejected.
            if (resultCode == RESULT_OK) {
                callback.onTrackClick();
                callback.onAllow();
            } else {
                callback.onReject();
            }
            // onFinish follows from onDestroy, so it comes after onAllow or onReject. A page
            // destroyed without a result still sends onFinish.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so onFinish runs at most once.
        if (callback != null) {
            callback.onFinish();
            callback = null;
        }
    }
}
