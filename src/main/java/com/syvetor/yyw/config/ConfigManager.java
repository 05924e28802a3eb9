package com.syvetor.yyw.config;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.utils.KvStore;
import com.tencent.mmkv.MMKV;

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

    // issue 8: the YYW service's switches. No config server answers in this build: the stored values are the answer.
    private static final String KEY_WIDGET_ENABLED = "widget_enabled";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_AD_SWITCH = "ad_switch";
    private static final String KEY_AD_DISABLED = "ad_disabled";
    /** The ads are turned off by the config. */
    public boolean isAdDisabled;

    private MMKV store() {
        return KvStore.getInstance().getStore(STORE_ID);
    }

    public boolean isWidgetEnabled() {
        return store().decodeBool(KEY_WIDGET_ENABLED, true);
    }

    public String getPlayMode() {
        return store().decodeString(KEY_PLAY_MODE, "");
    }

    /** Answers whether the ad switch is on (and refreshes isAdDisabled). */
    public void requestAdConfig(Callback<Boolean> callback) {
        isAdDisabled = store().decodeBool(KEY_AD_DISABLED, false);
        callback.onResult(store().decodeBool(KEY_AD_SWITCH, true));
    }

    public void requestWidgetConfig(Callback<Boolean> callback) {
        requestConfig(callback);
    }

    public void requestLaunchConfig(Callback<Boolean> callback) {
        requestConfig(callback);
    }

    /** Answers whether the config is at hand. */
    public void requestConfig(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
