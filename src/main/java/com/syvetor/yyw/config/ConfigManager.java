package com.syvetor.yyw.config;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.KvStore;

/** The widgets' remote switches, kept in their own store; the click-limit switch is on unless turned off. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final String STORE_ID = "yyw_config";
    private static final String KEY_REQUEST_SWITCH = "request_switch";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Answers whether the click limits apply to the widgets. */
    public void requestSwitch(Callback<Boolean> callback) {
        callback.onResult(KvStore.getInstance().getStore(STORE_ID).decodeBool(KEY_REQUEST_SWITCH, true));
    }
}
