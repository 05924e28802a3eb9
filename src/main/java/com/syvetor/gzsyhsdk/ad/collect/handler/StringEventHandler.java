/*
 * Handles String fields. The constructor registers one decoded field name, matching goes through
 * the base's matchesField, and dispatch passes each value to sendEvent.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.vipgift.StringDecoder;

/**
 * 处理String类型字段的事件处理器
 */
public class StringEventHandler extends StringEventHandlerBase<String> {
    public StringEventHandler() {
        // Adds to the inherited fieldNames collection rather than replacing it.
        this.fieldNames.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.ignoredFields = new String[]{};
    }

    @Override
    public void dispatchEvent(String jsonField, AdEventData currentEventBean) {
        sendEvent(jsonField, currentEventBean);
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        return matchesField(fieldObject);
    }
}
