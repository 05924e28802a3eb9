/*
 * Does the same job as the String event handler: it registers one decoded field name, and each
 * matched value goes to sendEvent with its event record.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.vipgift.StringDecoder;

public class StringEventSender extends StringEventHandlerBase<String> {
    public StringEventSender() {
        this.fieldNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.ignoredFields = new String[]{};
    }

    @Override
    public void dispatchEvent(String jsonField, AdEventData currentEventBean) {
        // The jsonField argument here is a plain String, and it is passed on unchanged.
        sendEvent(jsonField, currentEventBean);
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        return matchesField(fieldObject);
    }
}
