package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.loader.AdEventLogger;
import com.syvetor.gzsyhsdk.report.AdEventData;

import org.json.JSONObject;

/** Takes a JSON event, puts its values into the event and reports it. */
public abstract class EventHandlerBase extends AdFieldHandler {
    public abstract void dispatchJsonEvent(JSONObject jsonField, AdEventData currentEventBean);

    protected void forwardEvent(JSONObject jsonField, AdEventData currentEventBean) {
        // Values are copied before logging, so the logged event already carries them. Ignored keys
        // are skipped.
        copyJson(jsonField, currentEventBean);
        AdEventLogger.log(currentEventBean);
    }

    protected boolean matchesJsonField(Object fieldObject) {
        return fieldObject instanceof JSONObject;
    }
}
