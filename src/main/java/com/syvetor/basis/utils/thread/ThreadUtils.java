package com.syvetor.basis.utils.thread;

/** Main-thread posting and background runs. */
public class ThreadUtils {
    public static void post(Runnable task) {
        // Always queued, even from the main thread, unlike StatusBarUtils.post, which runs at once
        // there.
        BackgroundRunner.runOnUiThreadDelayed(task, 0);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        BackgroundRunner.runOnUiThreadDelayed(task, delayMillis);
    }

    /** Runs the task in the background, or on the main thread when onUiThread is true. */
    public static void runAsync(Runnable task, boolean onUiThread) {
        // On the main thread the task goes through the handler; otherwise it goes to the shared
        // pool.
        if (onUiThread) {
            post(task);
        } else {
            BackgroundRunner.execute(task);
        }
    }
}
