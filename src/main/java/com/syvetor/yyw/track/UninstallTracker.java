/*
 * Sends the uninstall page's tracking events through EventTracker, each carrying a JSON object
 * with at most one property.
 */
package com.syvetor.yyw.track;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/** The uninstall page's events: page and particles shown, clicks, the ad's end. */
public class UninstallTracker {
    public static void trackPageShow() {
        track("uninstall_page_show", "", "");
    }

    public static void trackParticleShow(String enterType) {
        track("uninstall_particle_show", "enter_type", enterType);
    }

    public static void trackClick(String button) {
        track("uninstall_click", "button", button);
    }

    public static void trackAdEnd() {
        track("uninstall_ad_end", "", "");
    }

    /**
     * An empty key sends the event with an empty JSON object; a failed put is ignored so the event
     * still goes out.
     */
    private static void track(String event, String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            if (!key.isEmpty()) {
                properties.put(key, value);
            }
        } catch (JSONException ignored) {
        }
        EventTracker.track(event, properties);
    }
}
