package com.syvetor.yyw.manger;

/** The ad page a YYW page opens: keeps the listener the page hands over for its close. */
public class AdPageManager {
    private static final AdPageManager INSTANCE = new AdPageManager();
    private Runnable onCloseListener;

    public static AdPageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the latest listener is kept; null clears it.
     */
    public void setOnCloseListener(Runnable listener) {
        onCloseListener = listener;
    }
}
