/*
 * Sends tasks to one shared cached thread pool or to a Handler on the main looper. run, runTask
 * and runInBackground do the same as execute; every delayed method times its wait on the main
 * handler.
 */
package com.syvetor.basis.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a background pool or on the main thread, now or after a delay. */
public class BackgroundRunner {
    /**
     * A cached pool makes threads as needed and reuses idle ones.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void run(Runnable task) {
        execute(task);
    }

    public static void runTask(Runnable task) {
        execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    public static void runInBackgroundDelayed(Runnable task, long delayMillis) {
        // The wait runs on the main handler, then the task goes to the pool, so it still runs off
        // the main thread.
        UI.postDelayed(() -> execute(task), delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        UI.postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        UI.postDelayed(task, delayMillis);
    }

    public static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, before this call returns; elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI.post(task);
        }
    }

    public static void runOnUiThreadDelayed(Runnable task, long delayMillis) {
        UI.postDelayed(task, delayMillis);
    }

    public static void removeUiCallback(Runnable task) {
        // Only tasks still waiting in the main handler are removed; the wrapper that
        // runInBackgroundDelayed posts is a different object, so passing the task does not remove
        // it.
        UI.removeCallbacks(task);
    }
}
