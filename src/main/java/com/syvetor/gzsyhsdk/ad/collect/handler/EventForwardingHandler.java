/*
 * Sends JSON fields to the inherited forwarding logic, and picks its targets with the base class's
 * JSON field match.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.gzsyhsdk.report.AdEventData;
import org.json.JSONObject;

public class EventForwardingHandler extends EventHandlerBase {
    public EventForwardingHandler() {
        this.ignoredFields = new String[]{};
    }

    @Override
    public void dispatchJsonEvent(JSONObject jsonField, AdEventData currentEventBean) {
        // Each JSON event goes straight to forwardEvent along with its event record, with no
        // filtering at this level.
        forwardEvent(jsonField, currentEventBean);
    }

    @Override
    protected boolean isTargetType(Object fieldObject) {
        return matchesJsonField(fieldObject);
    }
}
