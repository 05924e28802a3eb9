package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.loader.AdEventLogger;
import com.syvetor.gzsyhsdk.report.AdEventData;

import java.util.ArrayList;
import java.util.List;

/** Takes a string, puts it into the event's fields named in fieldNames and reports the event. */
public abstract class StringEventHandlerBase<T> extends AdFieldHandler {
    protected final List<String> fieldNames = new ArrayList<>();

    public abstract void dispatchEvent(String jsonField, AdEventData currentEventBean);

    protected void sendEvent(String value, AdEventData currentEventBean) {
        // The same string goes into every named field. Names with no public field, or with an int
        // or long field, leave the event as it was. With no names the event is logged unchanged.
        for (String name : fieldNames) {
            put(currentEventBean, name, value);
        }
        AdEventLogger.log(currentEventBean);
    }

    protected boolean matchesField(Object fieldObject) {
        return fieldObject instanceof String;
    }
}
