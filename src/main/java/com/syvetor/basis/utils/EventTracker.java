package com.syvetor.basis.utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * The app's one event tracker: each event goes to the analytics service under its name with its properties.
 * The analytics service is not part of this build, so events are logged.
 */
public class EventTracker {
    public static void track(String eventName, JSONObject properties) {
        Log.d("EventTracker", eventName + " " + properties);
    }

    // an event without properties
    public static void track(String eventName) {
        // The null properties appear in the log as "null".
        track(eventName, null);
    }
}
