package com.syvetor.yyw.manger;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter;
import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.basis.componentprovider.syh.bean.AdRequest;
import com.syvetor.basis.utils.AppContextHolder;
import com.syvetor.yyw.redpocket.RedPocketLoader;
import com.syvetor.yyw.utils.CustomSplashPositionUtil;

/**
 * The yyw pages' ad requests, loaded and shown through the app's ad layer. No A/B ad test is running.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private AdProvider preloaded;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Reloads the ad positions' settings. */
    public void refresh() {
        AdConfigStore.getInstance().refresh();
    }

    /**
     * Requests the ad of {@code position}, shown on the page in front when {@code show}; the callback hears true once
     * the ad is loaded (or, shown, closed), false when the ad layer refuses or fails it.
     */
    public void requestAd(String position, boolean show, Callback<Boolean> callback) {
        // With no page in front, the request uses the application context and there is nothing to
        // show the ad on.
        Activity page = ActivityUtils.getTopActivity();
        // null means load only, with no ad shown.
        Activity shownOn = show ? page : null;
        RedPocketLoader loader = new RedPocketLoader(newRequest(position, page));
        loader.setAdListener(new AdListenerAdapter() {
            @Override
            public void onSuccess() {
                // When the ad is shown, a successful load is not reported; the callback waits for
                // onAdFinished, which follows the close.
                if (shownOn == null) {
                    answer(callback, true);
                }
            }

            @Override
            public void onAdFinished() {
                answer(callback, true);
            }

            @Override
            public void onFail(String message) {
                answer(callback, false);
            }
        });
        loader.load(shownOn);
    }

    /**
     * A null callback is allowed and hears nothing.
     */
    private static void answer(Callback<Boolean> callback, boolean result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private static AdRequest newRequest(String position, Activity page) {
        AdRequest request = new AdRequest();
        // Falls back to the application context when no page is given.
        request.setContext(page != null ? page : AppContextHolder.getContext());
        request.setPositionId(position);
        return request;
    }

    public String getTestGroup() {
        return "";
    }

    public boolean isTestActive() {
        return false;
    }

    // the YYW service's page and splash-ad calls
    private String pageName = "";
    private String reportedPage = "";

    /** The page in front when the app last came back (its simple class name). */
    public String getPageName() {
        return pageName;
    }

    public void onResume() {
        android.app.Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        // Set to "" when no page is in front.
        pageName = top == null ? "" : top.getClass().getSimpleName();
    }

    public void onBackground() {
        pageName = "";
    }

    /** Reports the page a hot start went back to. */
    public void reportPage(String page, boolean hotStart, boolean wifi, Object extra) {
        // Only records the page.
        reportedPage = page;
    }

    /** Shows the ad of the position; the callback is told whether the page may go on. */
    public void showAd(String position, boolean force, Callback<Boolean> callback) {
        // The ad is always shown on the page in front, and the callback hears true when it closes.
        requestAd(position, true, callback);
    }

    /** Loads the splash ad of the position ahead of its page; a NavigationTask hears the load. */
    public void loadSplash(String position, String network, Callback<Boolean> callback) {
        AdRequest request = newRequest(position, null);
        // A second call replaces preloaded, and release() destroys only the latest one.
        preloaded = ComponentManager.getInstance().getAdComponent().createAdProvider(request);
        // NavigationTask gets its own loader, built from a second request for the same position.
        preloaded.setAdListener(new NavigationTask(new RedPocketLoader(newRequest(position, null)), request,
                YYWStartFlowManager.getInstance()));
        preloaded.preload();
    }

    /** Loads the splash ad of the yyw module's splash position ahead. */
    public void preload() {
        loadSplash(CustomSplashPositionUtil.Companion.getInstance().getSplashPosition(), null, null);
    }

    /** Lets go of the preloaded splash ad. */
    public void release() {
        // A second call finds null and does nothing.
        if (preloaded != null) {
            preloaded.destroy();
            preloaded = null;
        }
    }

    // an ad event of a yyw page (the unlock red pocket's open button), with the network it happened on
    public void handleEvent(String event, String networkState, org.json.JSONObject extra) {
        // A given extra is filled in place, so the caller's object gains the "network" key.
        org.json.JSONObject properties = extra == null ? new org.json.JSONObject() : extra;
        try {
            properties.put("network", networkState);
        } catch (org.json.JSONException ignored) {
            // a plain string value always fits
        }
        com.syvetor.basis.utils.EventTracker.track(event, properties);
    }
}
