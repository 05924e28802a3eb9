/*
 * Builds one property set from the ad source, tab and style and tracks it through EventTracker
 * under the launch or the launch-timeout event name.
 */
package com.syvetor.basis.statistics;

import com.syvetor.basis.appconfig.LaunchInfo;
import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the hot-start launches (done, or timed out) with their tab and style. */
public class LaunchStatistics {
    public static final String EVENT_LAUNCH = "launch";
    public static final String EVENT_LAUNCH_TIMEOUT = "launch_timeout";

    public static void reportLaunch(Object adSource, LaunchInfo.TabInfo tabInfo, Object style) {
        EventTracker.track(EVENT_LAUNCH, properties(adSource, tabInfo, style));
    }

    public static void reportLaunchTimeout(Object adSource, LaunchInfo.TabInfo tabInfo, Object style) {
        EventTracker.track(EVENT_LAUNCH_TIMEOUT, properties(adSource, tabInfo, style));
    }

    /**
     * A null tab gives an empty tab name, style becomes text (null gives "null"), and ad only
     * records whether a source was given, so a null source gives false. A JSONException keeps what
     * was put before it.
     */
    private static JSONObject properties(Object adSource, LaunchInfo.TabInfo tabInfo, Object style) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("tab", tabInfo == null ? "" : tabInfo.getName());
            properties.put("style", String.valueOf(style));
            properties.put("ad", adSource != null);
        } catch (JSONException ignored) {
        }
        return properties;
    }
}
