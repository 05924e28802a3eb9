package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/** Plain stand-in for Baidu's ad SDK config (an ad channel of the maker's SDK): keeps the extra params. */
public class BDAdConfig {
    public static class Builder {
        private final Map<String, String> extraParams = new HashMap<>();

        public Builder putExtraParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }
    }
}
