package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.loader.AdEventLogger;
import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

/** Takes a JSON object, puts the values of its member named key (or its own) into the event and reports it. */
public abstract class JsonHandlerBase<T> extends AdFieldHandler {
    protected String key;

    @Override
    protected boolean isTargetType(Object fieldObject) {
        return fieldObject instanceof JSONObject;
    }

    @Override
    protected void collect(Object value, AdEventData data) {
        JSONObject json = (JSONObject) value;
        JSONObject member = key == null || key.isEmpty() ? null : json.optJSONObject(key);
        copyJson(member != null ? member : json, data);
        AdEventLogger.log(data);
    }
}
