package com.syvetor.basis.utils;

/** The thread helpers under the names of the older utility class. */
public class ThreadUtils2 {
    public static void runDelayed(Runnable task, long delayMillis) {
        com.syvetor.basis.utils.thread.BackgroundRunner.runDelayed(task, delayMillis);
    }

    public static void execute(Runnable task) {
        com.syvetor.basis.utils.thread.BackgroundRunner.execute(task);
    }
}
