/*
 * Keeps a static reference to the resumed activity, set on resume and cleared on pause. It is only
 * updated while registered as the Application's lifecycle callbacks; the other callbacks do
 * nothing.
 */
package com.syvetor.gzsyhsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the app's activities for the SDK: the one in front. */
public class ActivityTracking implements Application.ActivityLifecycleCallbacks {
    private static volatile Activity resumed;

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the pausing activity is still the stored one, so a resume of the next
        // activity that arrives first is not erased.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
