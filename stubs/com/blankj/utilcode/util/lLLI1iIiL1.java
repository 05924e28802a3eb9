package com.blankj.utilcode.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Replacement for the JSON part of blankj's utilcode (JsonUtils), under the names the app calls. */
public class lLLI1iIiL1 {
    /** The JSON text indented for reading; other text as it is. */
    public static String llLi1L11(String json) {
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
