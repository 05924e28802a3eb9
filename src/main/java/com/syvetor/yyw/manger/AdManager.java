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

    // the YYW service's page and splash-ad calls
    private String pageName = "";
    private boolean preloaded;
    private String reportedPage = "";

    /** The page in front when the app last came back (its simple class name). */
    public String getPageName() {
        return pageName;
    }

    public void onResume() {
        android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        pageName = top == null ? "" : top.getClass().getSimpleName();
    }

    public void onBackground() {
        pageName = "";
    }

    /** Reports the page a hot start went back to. */
    public void reportPage(String page, boolean hotStart, boolean wifi, Object extra) {
        reportedPage = page;
    }

    /** Shows the ad of the position; the callback is told whether the page may go on. */
    public void showAd(String position, boolean force, Callback<Boolean> callback) {
        if (callback != null) {
            requestAd(position, force, callback);
        }
    }

    /** Loads the splash ad of the position ahead of its page. */
    public void loadSplash(String position, String network, Callback<Boolean> callback) {
        preload();
    }

    public void preload() {
        preloaded = true;
    }

    public void release() {
        preloaded = false;
    }

    // an ad event of a yyw page (the unlock red pocket's open button), with the network it happened on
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
