package com.blankj.utilcode.util;

import org.json.JSONArray;
import org.json.JSONObject;

/** Replacement for blankj's utilcode JsonUtils (called under an obfuscated name): pretty-prints a JSON text. */
public class lLLI1iIiL1 {
    public static String llLi1L11(String json) {
        try {
            String text = json.trim();
            return text.startsWith("[") ? new JSONArray(text).toString(4) : new JSONObject(text).toString(4);
        } catch (Exception e) {
            return json;
        }
    }
}
