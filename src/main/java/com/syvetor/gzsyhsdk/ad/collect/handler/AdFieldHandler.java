package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Base of the collect handlers: a handler knows values of its own type (an ad object of an SDK, JSON or a string)
 * and puts named values into the event's fields of the same name, less the ignored ones.
 */
public abstract class AdFieldHandler {
    /**
     * Empty by default, so every key is copied. Subclasses list the keys to skip.
     */
    protected String[] ignoredFields = new String[]{};

    protected abstract boolean isTargetType(Object fieldObject);

    private boolean isIgnored(String name) {
        return Arrays.asList(ignoredFields).contains(name);
    }

    /** Copies the JSON's values into the event's fields of the same name. */
    protected void copyJson(JSONObject json, AdEventData data) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!isIgnored(key)) {
                // Keys with no matching public field on AdEventData are dropped by put.
                put(data, key, json.opt(key));
            }
        }
    }

    /** Sets the event's field of that name, when it has one and the value fits it. */
    protected static void put(AdEventData data, String name, Object value) {
        if (value == null) {
            return;
        }
        try {
            // getField finds only public fields, inherited ones included. A missing name throws,
            // and that is swallowed below.
            Field target = AdEventData.class.getField(name);
            Class<?> type = target.getType();
            // A String field takes any value as text. An int or long field takes only a Number,
            // truncated, so 3.9 becomes 3. Fields of other types are left unset.
            if (type == String.class) {
                target.set(data, String.valueOf(value));
            } else if (type == int.class && value instanceof Number) {
                target.setInt(data, ((Number) value).intValue());
            } else if (type == long.class && value instanceof Number) {
                target.setLong(data, ((Number) value).longValue());
            }
        } catch (Exception ignored) {
        }
    }
}
