package com.syvetor.basis.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's tracking entry: events with their properties. The analytics service is not part of this build, so
 * the events are kept here (the latest 100) instead of being sent.
 */
public class EventTracker {
    private static final int MAX_KEPT = 100;
    private static final List<Event> EVENTS = new ArrayList<>();

    public static synchronized void track(String event, JSONObject properties) {
        if (EVENTS.size() == MAX_KEPT) {
            EVENTS.remove(0);
        }
        EVENTS.add(new Event(event, properties));
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    public static class Event {
        public final String name;
        public final JSONObject properties;

        Event(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }
}
