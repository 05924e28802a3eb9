/*
 * Binds the JSON handler base to JSONObject values, with a decoded key and no ignored fields.
 */
package com.syvetor.gzsyhsdk.ad.collect.handler;

import com.syvetor.vipgift.StringDecoder;
import org.json.JSONObject;

/**
 * 处理JSONObject类型字段的事件处理器
 */
public class JsonPayloadHandler extends JsonHandlerBase<JSONObject> {
    public JsonPayloadHandler() {
        this.key = StringDecoder.decode(new byte[]{},
                new byte[]{});
        this.ignoredFields = new String[]{};
    }
}
