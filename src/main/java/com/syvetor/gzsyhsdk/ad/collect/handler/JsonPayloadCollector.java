/*
 * Binds the JSON collector base to JSONObject values and leaves its ignore list empty.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import org.json.JSONObject;

public class JsonPayloadCollector extends JsonCollectorBase<JSONObject> {
    public JsonPayloadCollector() {
        this.ignoredFields = new String[]{};
    }
}
