package com.syvetor.yyw.manger;

/** The ad page a YYW page opens: the page is told when it closes. */
public class AdPageManager {
    private static final AdPageManager INSTANCE = new AdPageManager();
    private Runnable onCloseListener;

    public static AdPageManager getInstance() {
        return INSTANCE;
    }

    public void setOnCloseListener(Runnable listener) {
        onCloseListener = listener;
    }

    /** The ad page closed: its listener runs once. */
    public void onAdPageClosed() {
        Runnable listener = onCloseListener;
        onCloseListener = null;
        if (listener != null) {
            listener.run();
        }
    }
}
