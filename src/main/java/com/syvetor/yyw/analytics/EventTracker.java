/*
 * Turns the YYW module's events into updates of the single record "yyw_event": each track method
 * puts one key, joining paired arguments as "a|b", and the two timing methods measure from
 * appStartTime. setAppStartTime or reset has to run before trackHomeShow and trackSplashEnd, since
 * appStartTime starts at 0 and they would then report the whole current epoch time.
 */
package com.syvetor.yyw.analytics;

/** The YYW module's events (widget, home, splash, notification, permission), tracked through the app's tracker. */
public class EventTracker {
    /**
     * Each put keeps the value and sends an event named yyw_event whose only property is that key.
     */
    private static final YYWRecords RECORDS = new YYWRecords("yyw_event");
    private static long appStartTime;
    private static long homeStartTime;

    public static void setAppStartTime(long time) {
        appStartTime = time;
    }

    public static void trackWidgetShow(String widget, String scene) {
        // Example: widget "step", scene "home" gives widget_show = "step|home"; a null part shows
        // as "null".
        RECORDS.put("widget_show", widget + "|" + scene);
    }

    public static void trackWidgetClick(String widget, String scene) {
        RECORDS.put("widget_click", widget + "|" + scene);
    }

    public static void trackHomeShow() {
        // Milliseconds from the start time stamped by setAppStartTime or reset to now.
        RECORDS.put("home_show", System.currentTimeMillis() - appStartTime);
    }

    public static void startHomeTiming() {
        homeStartTime = System.currentTimeMillis();
    }

    public static void trackEvent(String event) {
        RECORDS.put("event", event);
    }

    public static void setWidgetGuideShown(boolean shown) {
        RECORDS.put("widget_guide_shown", shown);
    }

    public static void trackSplashResult(String result, String scene) {
        RECORDS.put("splash_result", result + "|" + scene);
    }

    public static void trackSplashEnd() {
        RECORDS.put("splash_end", System.currentTimeMillis() - appStartTime);
    }

    public static void trackNotification(String type, String action) {
        RECORDS.put("notification", type + "|" + action);
    }

    public static void trackPermissionGranted(String permission) {
        RECORDS.put("permission_granted", permission);
    }

    public static void trackPermissionDenied(String permission, String reason) {
        RECORDS.put("permission_denied", permission + "|" + reason);
    }

    public static void trackEnter(String from, boolean appForeground) {
        RECORDS.put("red_pocket_enter", from + "|" + appForeground);
    }

    public static void trackShow(String from, boolean appForeground) {
        RECORDS.put("red_pocket_show", from + "|" + appForeground);
    }

    public static void trackSensor(String from, boolean appForeground) {
        RECORDS.put("red_pocket_sensor", from + "|" + appForeground);
    }

    /** Starts the timings afresh. */
    public static void reset() {
        // Restarts the clock that trackHomeShow and trackSplashEnd measure from; homeStartTime
        // goes back to 0 until startHomeTiming stamps it.
        appStartTime = System.currentTimeMillis();
        homeStartTime = 0;
    }
}
