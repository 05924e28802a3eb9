package com.syvetor.step.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvetor.step.R;
import com.syvetor.wallpager.WallpaperLoader;

/**
 * The page shown when the live-wallpaper chooser is not opened: the wallpaper is already set, or the chooser
 * cannot be started. It tells which, and answers RESULT_OK when the app's live wallpaper is set.
 */
public class WallPagerCheckPermissionCancelActivity extends Activity {

    public static void start(Activity activity, int requestCode) {
        // Started for result, so the caller gets RESULT_OK when the live wallpaper is set.
        activity.startActivityForResult(new Intent(activity, WallPagerCheckPermissionCancelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_permission_cancel);
        // Checked once, at creation; a change while the page is open is not shown.
        boolean set = WallpaperLoader.getInstance().isLiveWallpaperSet(this);
        ((TextView) findViewById(R.id.tv_wallpaper_state)).setText(
                set ? R.string.wallpaper_already_set : R.string.wallpaper_chooser_unavailable);
        findViewById(R.id.btn_wallpaper_close).setOnClickListener(v -> finish());
        // Set at creation, so leaving by the button or by back returns the same result.
        setResult(set ? RESULT_OK : RESULT_CANCELED);
    }
}
