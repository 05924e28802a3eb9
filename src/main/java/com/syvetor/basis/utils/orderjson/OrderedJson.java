/*
 * Builds JSON object text whose keys come out in insertion order, which LinkedHashMap keeps; put
 * and putJson return this so calls chain, and putting a key again replaces its value in its first
 * place.
 */
package com.syvetor.basis.utils.orderjson;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A JSON object that keeps its keys in the order they were put. */
public class OrderedJson {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public OrderedJson put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public OrderedJson putJson(String key, OrderedJson value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // A length above one means an entry already follows the opening brace, so a comma
            // separates the next.
            if (out.length() > 1) {
                out.append(',');
            }
            out.append(JSONObject.quote(entry.getKey())).append(':');
            Object value = entry.getValue();
            // Only strings are quoted; nested OrderedJson, numbers and booleans print through
            // their toString, and null prints as null.
            out.append(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        return out.append('}').toString();
    }
}
