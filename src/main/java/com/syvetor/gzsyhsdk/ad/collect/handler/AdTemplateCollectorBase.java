package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;

/** Takes an SDK's ad object of type T and puts into the event the fields of its member named key (or its own). */
public abstract class AdTemplateCollectorBase<T> extends AdFieldHandler {
    protected String key;

    @Override
    protected void collect(Object value, AdEventData data) {
        Object member = key == null || key.isEmpty() ? null : fieldValue(value, key);
        copyFields(member != null ? member : value, data);
    }
}
