package com.syvetor.basis.utils;

import android.view.View;
import android.view.Window;

/** Status bar looks. */
public class StatusBarUtils {
    /** Dark icons on a light status bar when light is true, light icons otherwise. */
    public static void setLightStatusBar(Window window, boolean light) {
        // Only the light-status-bar bit is changed; every other system UI flag already set on the
        // decor view is kept.
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // the widget code's main-thread posters under this name.
    /** Runs the task on the main thread (now when already there). */
    public static void post(Runnable task) {
        com.syvetor.basis.utils.thread.BackgroundRunner.runOnUiThread(task);
    }

    /** Runs the task on the main thread; a failure in it is caught and printed. */
    public static void runSafely(Runnable task) {
        // The try sits inside the posted task, so it catches failures thrown while the task runs,
        // not failures in posting it.
        post(() -> {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // the YYW service picks its launch style by it
    /** The page in front shows the status bar (its window is not full screen); false with no page in front. */
    public static boolean isStatusBarVisible() {
        // Only FLAG_FULLSCREEN on the window is read; a bar hidden by other means still counts as
        // visible.
        android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        return top != null && (top.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }
}
