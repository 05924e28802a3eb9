/*
 * Turns an event's fields into JSON with fastjson and reports it under the event's ad-type label.
 */
package com.syvetor.gzsyhsdk.loader;

import com.alibaba.fastjson.JSON;
import com.syvetor.gzsyhsdk.report.AdEventData;
import com.syvetor.gzsyhsdk.report.EventReporter;

import org.json.JSONObject;

/** Reports an ad event with all its fields. */
public class AdEventLogger {
    public static void log(AdEventData data) {
        try {
            // Any serialization or JSON error is dropped silently.
            EventReporter.report(data.adTypeDesc, new JSONObject(JSON.toJSONString(data)));
        } catch (Exception ignored) {
        }
    }
}
