/*
 * Reads a position's config from the ad config store and answers the callback synchronously, on
 * the caller's thread.
 */
package com.syvetor.gzsyhsdk.loader;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.adcontrol.AdConfigStore;
import com.syvetor.basis.callback.Callback;
import com.syvetor.gzsyhsdk.core.loader.session.model.AdSessionInfo;

import org.json.JSONObject;

/** Answers a position's session info from its ad config (null when the position has none). */
public class AdSessionController {
    private static final AdSessionController INSTANCE = new AdSessionController();

    public static AdSessionController getInstance() {
        return INSTANCE;
    }

    public void requestSession(String positionId, Callback<AdSessionInfo> callback) {
        JSONObject config = AdConfigStore.getInstance().getConfig(positionId);
        // The JSON is rebuilt as a string so that fastjson can bind matching keys to AdSessionInfo
        // fields; absent keys keep their defaults.
        callback.onResult(config == null ? null : JSON.parseObject(config.toString(), AdSessionInfo.class));
    }
}
