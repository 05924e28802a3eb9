package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

/** Takes a JSON object and puts its values into the event. */
public abstract class JsonCollectorBase<T> extends AdFieldHandler {
    @Override
    protected boolean isTargetType(Object fieldObject) {
        return fieldObject instanceof JSONObject;
    }

    @Override
    protected void collect(Object value, AdEventData data) {
        copyJson((JSONObject) value, data);
    }
}
