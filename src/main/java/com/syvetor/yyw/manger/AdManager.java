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

    // issue 9: an ad event of a yyw page (the unlock red pocket's open button), with the network it happened on
    public void handleEvent(String event, String networkState, org.json.JSONObject extra) {
        org.json.JSONObject properties = extra == null ? new org.json.JSONObject() : extra;
        try {
            properties.put("network", networkState);
        } catch (org.json.JSONException ignored) {
            // a plain string value always fits
        }
        com.syvetor.basis.utils.EventTracker.track(event, properties);
    }
}
