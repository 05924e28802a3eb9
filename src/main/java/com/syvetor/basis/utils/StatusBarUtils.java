package com.syvetor.basis.utils;

import com.syvetor.basis.utils.thread.BackgroundRunner;

/** Runs work on the main thread. */
public class StatusBarUtils {
    /** Runs the task on the main thread (now when already there). */
    public static void post(Runnable task) {
        BackgroundRunner.runOnUiThread(task);
    }

    /** Runs the task on the main thread; a failure in it is caught and printed. */
    public static void runSafely(Runnable task) {
        post(() -> {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
