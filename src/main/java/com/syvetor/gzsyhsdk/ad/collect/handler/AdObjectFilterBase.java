package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;

/** Takes an SDK's ad object of type T and puts its fields into the event. */
public abstract class AdObjectFilterBase<T> extends AdFieldHandler {
    @Override
    protected void collect(Object value, AdEventData data) {
        copyFields(value, data);
    }
}
