package com.syvetor.basis.utils;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's one event tracker: each event goes to the analytics service under its name with its properties.
 * The analytics service is not part of this build, so events are logged and the recent ones kept.
 */
public class EventTracker {
    private static final int MAX_RECENT = 100;
    private static final List<Event> RECENT = new ArrayList<>();

    public static void track(String eventName, JSONObject properties) {
        synchronized (RECENT) {
            if (RECENT.size() == MAX_RECENT) {
                RECENT.remove(0);
            }
            RECENT.add(new Event(eventName, properties));
        }
        Log.d("EventTracker", eventName + " " + properties);
    }

    /** The events tracked lately, oldest first. */
    public static List<Event> recentEvents() {
        synchronized (RECENT) {
            return Collections.unmodifiableList(new ArrayList<>(RECENT));
        }
    }

    public static class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    // an event without properties
    public static void track(String eventName) {
        track(eventName, null);
    }
}
