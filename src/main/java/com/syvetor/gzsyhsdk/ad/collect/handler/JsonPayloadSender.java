/*
 * Uses the same setup as the JSON payload handler: a JSONObject handler with a decoded key and an
 * empty ignore list.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.vipgift.StringDecoder;
import org.json.JSONObject;

public class JsonPayloadSender extends JsonHandlerBase<JSONObject> {
    public JsonPayloadSender() {
        this.key = StringDecoder.decode(new byte[]{},
                new byte[]{});
        this.ignoredFields = new String[]{};
    }
}
