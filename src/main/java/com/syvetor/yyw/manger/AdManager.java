package com.syvetor.yyw.manger;

import com.syvetor.basis.callback.Callback;

/**
 * The yyw pages' ad requests. The ad layer is not joined here yet: a request answers at once that the page
 * may go on, and no A/B ad test is running.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Reloads the ad positions' settings. */
    public void refresh() {
    }

    /** Requests the ad of {@code position}, then tells the caller to go on. */
    public void requestAd(String position, boolean show, Callback<Boolean> callback) {
        callback.onResult(true);
    }

    public String getTestGroup() {
        return "";
    }

    public boolean isTestActive() {
        return false;
    }
}
