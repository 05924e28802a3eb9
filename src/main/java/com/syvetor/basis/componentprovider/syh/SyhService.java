package com.syvetor.basis.componentprovider.syh;

import android.app.Activity;

/**
 * The GZSyh SDK's facet as the YYW service uses it: tasks after its start (it starts with the app here, so they run
 * at once), which pages are its game/voice pages (none in this build), and the launch ad of a hot start.
 */
public class SyhService {
    private boolean launchAdSkipped;
    private int launchAdRequests;

    public void runAfterInit(Runnable task) {
        task.run();
    }

    public void runWhenReady(Runnable task) {
        task.run();
    }

    public boolean isGameActivity(Activity activity) {
        return false;
    }

    public boolean isVoiceActivity(Activity activity) {
        return false;
    }

    public void skipLaunchAd() {
        launchAdSkipped = true;
    }

    public void showLaunchAd() {
        launchAdSkipped = false;
        launchAdRequests++;
    }

    public boolean isLaunchAdSkipped() {
        return launchAdSkipped;
    }

    public int getLaunchAdRequests() {
        return launchAdRequests;
    }
}
