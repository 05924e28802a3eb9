package com.syvetor.yyw.manger;

import com.syvetor.basis.utils.NetworkMonitor;

/** Whether a YYW page skips its splash ad: it does without a network. */
public class SplashSwitch {
    private static final SplashSwitch INSTANCE = new SplashSwitch();

    public static SplashSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isSplashSkipped() {
        // Read fresh on every call.
        return !NetworkMonitor.getInstance().isConnected();
    }
}
