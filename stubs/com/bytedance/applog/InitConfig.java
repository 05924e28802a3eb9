/*
 * The constructor and all setters but setAutoStart ignore their arguments.
 */
package com.bytedance.applog;

/** Plain stand-in for ByteDance AppLog's start config. */
public class InitConfig {
    private boolean autoStart;

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int config) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean enabled) {
    }

    public void enableDeferredALink() {
    }
}
