package com.syvetor.basis.appconfig;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONObject;

/** Tracks the shows and clicks of the app's pages and dialogs. */
public class AppStatManager {
    private static final AppStatManager INSTANCE = new AppStatManager();

    public static AppStatManager getInstance() {
        return INSTANCE;
    }

    public void trackShow(StatEvent event) {
        // The name gets a show_ prefix: a name of home gives show_home. No extra properties are
        // sent.
        EventTracker.track("show_" + event.name, new JSONObject());
    }

    public void trackClick(StatEvent event) {
        EventTracker.track("click_" + event.name, new JSONObject());
    }
}
