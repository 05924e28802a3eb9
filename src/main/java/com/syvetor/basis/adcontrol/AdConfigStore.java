package com.syvetor.basis.adcontrol;

import com.syvetor.hhbt.sdk.TBSyveTorConfigServer;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Each ad position's config (its ad type and sources), as the ad service's config server hands it out. */
public class AdConfigStore {
    private static final AdConfigStore INSTANCE = new AdConfigStore();
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<>();

    public static AdConfigStore getInstance() {
        return INSTANCE;
    }

    public JSONObject getConfig(String positionId) {
        // A null id gives null, since ConcurrentHashMap takes no null keys. A position whose
        // lookup returns null is not stored, so the server is asked again.
        return positionId == null ? null : configs.computeIfAbsent(positionId, TBSyveTorConfigServer::positionConfig);
    }

    /** Drops the configs held: each position asks the config server again at its next use. */
    public void refresh() {
        configs.clear();
    }
}
