package com.syvetor.yyw.utils;

import java.util.ArrayList;
import java.util.List;

/** Tasks that wait until the module is ready (network up); runPending() runs them once. */
public class DelayTaskHelper {
    private static final DelayTaskHelper INSTANCE = new DelayTaskHelper();
    private final List<Runnable> pending = new ArrayList<>();

    public static DelayTaskHelper getInstance() {
        return INSTANCE;
    }

    public void runPending() {
        List<Runnable> tasks;
        synchronized (this) {
            // Copied and cleared under the lock, then run outside it, so each task runs once and a
            // slow task holds no lock.
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
