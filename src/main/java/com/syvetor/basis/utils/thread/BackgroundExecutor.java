package com.syvetor.basis.utils.thread;

/** The background pool as an instance, for callers that hold one. */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the task to the shared pool in BackgroundRunner; this instance holds no state.
     */
    public void execute(Runnable task) {
        BackgroundRunner.execute(task);
    }
}
