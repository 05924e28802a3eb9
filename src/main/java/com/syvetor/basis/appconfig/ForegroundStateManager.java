package com.syvetor.basis.appconfig;

/** Whether one of the app's pages is in front; the YYW service's activity hooks keep it. */
public class ForegroundStateManager {
    private static final ForegroundStateManager INSTANCE = new ForegroundStateManager();
    /**
     * Written by the activity hooks and read from any thread. volatile makes each write visible at
     * once.
     */
    private volatile boolean foreground;

    public static ForegroundStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
