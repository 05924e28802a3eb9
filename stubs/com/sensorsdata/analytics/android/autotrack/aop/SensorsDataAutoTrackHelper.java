package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

/** Plain stand-in for Sensors Analytics' click tracking (analytics service): tracks nothing. */
public class SensorsDataAutoTrackHelper {
    /**
     * Empty here, unlike Sensors Analytics, which records a click event for the view.
     */
    public static void trackViewOnClick(View view) {
    }
}
