/*
 * Marks a collect handler whose values are JSON objects: isTargetType accepts only a JSONObject,
 * and null fails it.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import org.json.JSONObject;

/** Knows a JSON object. */
public abstract class JsonCollectorBase<T> extends AdFieldHandler {
    @Override
    protected boolean isTargetType(Object fieldObject) {
        return fieldObject instanceof JSONObject;
    }
}
