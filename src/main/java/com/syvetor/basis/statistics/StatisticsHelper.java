package com.syvetor.basis.statistics;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONObject;

/** Tracks a plain event by name. */
public class StatisticsHelper {
    /**
     * Sends an empty properties object, not the null that EventTracker.track(name) passes.
     */
    public static void trackEvent(String name) {
        EventTracker.track(name, new JSONObject());
    }
}
