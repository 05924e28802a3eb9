/*
 * Reports activity states to EventTracker through static helpers. Each public method calls
 * buildEvent with a numeric state code, a decoded state label and a wallpaper label chosen by
 * resolveWallpaperType, then passes the object to sendEvent, which tracks it under one decoded
 * event name. The codes are 1 for reportStart, 2 for reportPause, 3 for reportResume, 4 for
 * reportDesktopGuideDismissed, 5 for reportDesktopGuideShown and 6 for reportExit; the two guide
 * methods also add the guide string before sending.
 */
package com.syvetor.step.report;

import com.blankj.utilcode.util.JsonUtils;
import com.syvetor.basis.utils.ConfigChecker;
import com.syvetor.basis.utils.EventTracker;
import com.syvetor.vipgift.StringDecoder;

import org.json.JSONObject;

public class ActivityStateReporter {

    /**
     * Returns one of two decoded labels, so the event carries the flag as text rather than as a
     * boolean.
     */
    private static String resolveWallpaperType(boolean isUserOurWallPaper) {
        return isUserOurWallPaper ? 
            StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * If a put throws, the trace is printed and the partly filled object is still returned, so the
     * event is sent with fewer fields.
     */
    private static JSONObject buildEvent(int activityStateValue, String activityState, String wallpaperType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityState);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activityStateValue);
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), wallpaperType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    private static void sendEvent(final JSONObject properties) {
        EventTracker.track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
        if (ConfigChecker.isDebug()) {
            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            String log = StringDecoder.decode(new byte[]{}, new byte[]{}) + 
                JsonUtils.formatJson(properties.toString());
        }
    }

    public static void reportDesktopGuideShown(String desktopWallpaperGuide, boolean isUserOurWallPaper) {
        JSONObject properties = buildEvent(5, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        try {
            // org.json's put removes the key when the value is null, so a null guide string leaves
            // only the three common fields.
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
    }

    public static void reportDesktopGuideDismissed(String desktopWallpaperGuide, boolean isUserOurWallPaper) {
        JSONObject properties = buildEvent(4, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        try {
            properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), desktopWallpaperGuide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendEvent(properties);
    }

    public static void reportStart(boolean isUserOurWallPaper) {
        // The start event carries only the three common fields, as do the resume, pause and exit
        // reports below.
        JSONObject properties = buildEvent(1, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        sendEvent(properties);
    }

    public static void reportResume(boolean isUserOurWallPaper) {
        JSONObject properties = buildEvent(3, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        sendEvent(properties);
    }

    public static void reportPause(boolean isUserOurWallPaper) {
        JSONObject properties = buildEvent(2, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        sendEvent(properties);
    }

    public static void reportExit(boolean isUserOurWallPaper) {
        JSONObject properties = buildEvent(6, StringDecoder.decode(new byte[]{}, new byte[]{}), resolveWallpaperType(isUserOurWallPaper));
        sendEvent(properties);
    }
}
