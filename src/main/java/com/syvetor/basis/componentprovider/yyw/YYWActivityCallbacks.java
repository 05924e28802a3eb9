package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvetor.basis.appconfig.ForegroundStateManager;
import com.syvetor.basis.componentprovider.ComponentManager;

/**
 * Hands the app's activity starts and its trips to and from the background to the YYW service: each start, and
 * coming back to the front after the last page had stopped (the hot start), and going to the background.
 */
public class YYWActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The count of activities started and not yet stopped. At 0, no page is visible.
     */
    private int started;
    private boolean wasInBackground;

    private IYYWService service() {
        return ComponentManager.getInstance().getYywService();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // Only the first start after a real trip to the background counts. wasInBackground starts
        // false, so the cold start does not call onAppForeground.
        if (started == 1 && wasInBackground) {
            wasInBackground = false;
            service().onAppForeground(activity);
        }
        // Called for every start. When both fire, it comes after onAppForeground.
        service().onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop without a seen start cannot push the count negative.
        started = Math.max(0, started - 1);
        // A stop during rotation does not count as going to the background. wasInBackground stays
        // false, so the recreated page gets no onAppForeground.
        if (started == 0 && !activity.isChangingConfigurations()) {
            wasInBackground = true;
            ForegroundStateManager.getInstance().onBackground();
            service().onAppBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
