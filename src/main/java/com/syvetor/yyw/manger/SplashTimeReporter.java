package com.syvetor.yyw.manger;

import com.syvetor.yyw.analytics.EventTracker;

/** Reports how long the start took until the splash ad was loaded. */
public class SplashTimeReporter {
    public static void report() {
        // Call this once the splash ad has loaded.
        EventTracker.trackSplashEnd();
    }
}
