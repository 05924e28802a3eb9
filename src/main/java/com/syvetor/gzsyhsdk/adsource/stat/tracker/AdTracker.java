package com.syvetor.gzsyhsdk.adsource.stat.tracker;

import com.syvetor.basis.componentprovider.adprovider.AdProvider;
import com.syvetor.gzsyhsdk.report.EventReporter;

import org.json.JSONObject;

/** Reports how full-screen ad pages end (the ad closed, or the page closed over it) once it is started. */
public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();
    /**
     * Events before start() are dropped, not queued.
     */
    private volatile boolean started;

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void trackAdClose(AdProvider provider) {
        track("ad_close", provider);
    }

    public void trackPageClose(AdProvider provider) {
        track("page_close", provider);
    }

    private void track(String event, AdProvider provider) {
        // A null provider is ignored. Any failure building or sending the report is swallowed, so
        // tracking never throws to the caller.
        if (!started || provider == null) {
            return;
        }
        try {
            EventReporter.report(event, new JSONObject().put("position", provider.getRequest().getPositionId()));
        } catch (Exception ignored) {
        }
    }

    // the GZSyh facet as the YYW service uses it: tasks after the SDK's start (it starts with the app here,
    // so they run at once), which pages are its game/voice pages (none in this build), and the hot start's launch ad
    private boolean launchAdSkipped;
    private int launchAdRequests;

    /**
     * Runs at once on the calling thread.
     */
    public void runAfterInit(Runnable task) {
        task.run();
    }

    /**
     * Runs at once on the calling thread.
     */
    public void runWhenReady(Runnable task) {
        task.run();
    }

    public boolean isGameActivity(android.app.Activity activity) {
        return false;
    }

    public boolean isVoiceActivity(android.app.Activity activity) {
        return false;
    }

    public void skipLaunchAd() {
        launchAdSkipped = true;
    }

    /**
     * Each request clears an earlier skip and adds one to the request count.
     */
    public void showLaunchAd() {
        launchAdSkipped = false;
        launchAdRequests++;
    }
}
