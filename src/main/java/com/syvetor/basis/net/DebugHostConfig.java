package com.syvetor.basis.net;

import com.syvetor.basis.utils.KeyValueStore;

/**
 * The server host the app sends its requests to: a setting kept in the key-value store, or else the
 * system property "app.host" of a run. Empty when none is set.
 */
public class DebugHostConfig {
    private static final String KEY_HOST = "debug_host";
    private static final DebugHostConfig INSTANCE = new DebugHostConfig();

    public static DebugHostConfig getInstance() {
        return INSTANCE;
    }

    public String getHost() {
        // An empty stored value counts as unset and falls through to the property. Because of the
        // "" default, the result is never null.
        String host = KeyValueStore.getInstance().get(KEY_HOST, null);
        if (host == null || host.isEmpty()) {
            host = System.getProperty("app.host", "");
        }
        return host;
    }
}
