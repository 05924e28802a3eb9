package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Base of the collect handlers: a handler takes values of its own type (an ad object of an SDK, JSON or a string)
 * and puts their named fields into the event's fields of the same name, less the ignored ones.
 */
public abstract class AdFieldHandler {
    protected String[] ignoredFields = new String[]{};

    protected abstract boolean isTargetType(Object fieldObject);

    protected abstract void collect(Object value, AdEventData data);

    /** Collects the value into the event when it is of this handler's type; true when it was. */
    public boolean handle(Object value, AdEventData data) {
        if (value == null || !isTargetType(value)) {
            return false;
        }
        collect(value, data);
        return true;
    }

    private boolean isIgnored(String name) {
        return Arrays.asList(ignoredFields).contains(name);
    }

    /** Copies the object's fields into the event's fields of the same name. */
    protected void copyFields(Object source, AdEventData data) {
        for (Class<?> type = source.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || isIgnored(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    put(data, field.getName(), field.get(source));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Copies the JSON's values into the event's fields of the same name. */
    protected void copyJson(JSONObject json, AdEventData data) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!isIgnored(key)) {
                put(data, key, json.opt(key));
            }
        }
    }

    protected static Object fieldValue(Object source, String name) {
        for (Class<?> type = source.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(source);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** Sets the event's field of that name, when it has one and the value fits it. */
    protected static void put(AdEventData data, String name, Object value) {
        if (value == null) {
            return;
        }
        try {
            Field target = AdEventData.class.getField(name);
            Class<?> type = target.getType();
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
