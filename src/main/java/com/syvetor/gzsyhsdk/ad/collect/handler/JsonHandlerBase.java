package com.syvetor.gzsyhsdk.ad.collect.handler;

import org.json.JSONObject;

/** Knows a JSON object and the name of its member that holds the event's values (key). */
public abstract class JsonHandlerBase<T> extends AdFieldHandler {
    /**
     * Set by subclasses. It stays null until they set it.
     */
    protected String key;

    @Override
    protected boolean isTargetType(Object fieldObject) {
        return fieldObject instanceof JSONObject;
    }
}
