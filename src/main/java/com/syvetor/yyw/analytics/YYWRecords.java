package com.syvetor.yyw.analytics;

import com.syvetor.basis.utils.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The last values of one YYW analytics record; each change is tracked as an event named after the record. */
class YYWRecords {
    private final String name;
    private final Map<String, Object> values = new HashMap<>();

    YYWRecords(String name) {
        this.name = name;
    }

    /**
     * synchronized: one map is shared by every caller of a record.
     */
    synchronized void put(String key, Object value) {
        values.put(key, value);
        JSONObject properties = new JSONObject();
        try {
            // JSONObject.put throws only for a NaN or infinite number; the event then goes out
            // with no properties.
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
        EventTracker.track(name, properties);
    }
}
