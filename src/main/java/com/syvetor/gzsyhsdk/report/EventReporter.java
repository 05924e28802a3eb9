package com.syvetor.gzsyhsdk.report;

import android.util.Log;

import org.json.JSONObject;

/** Sends an event of the ad layer to the log of events. */
public class EventReporter {
    private static final String TAG = "GZSyhEvent";

    public static void report(String event, JSONObject params) {
        // Log only, so nothing leaves the device. params print as their JSON text.
        Log.i(TAG, event + " " + params);
    }
}
