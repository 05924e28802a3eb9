package com.syvetor.yyw.config;

import android.text.TextUtils;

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
        // Defaults to true: the limits apply until the stored switch says false.
        callback.onResult(KvStore.getInstance().getStore(STORE_ID).decodeBool(KEY_REQUEST_SWITCH, true));
    }

    // the YYW service's switches. No config server answers in this build: the stored values are the answer.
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
        // A missing value counts as enabled.
        return store().decodeBool(KEY_WIDGET_ENABLED, true);
    }

    public String getPlayMode() {
        // Empty string, not null, when unset.
        return store().decodeString(KEY_PLAY_MODE, "");
    }

    /** Answers whether the ad switch is on (and refreshes isAdDisabled). */
    public void requestAdConfig(Callback<Boolean> callback) {
        // isAdDisabled is set only here; read before the first call it is false.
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
        // Always answers true; a null callback is skipped.
        if (callback != null) {
            callback.onResult(true);
        }
    }

    // the chosen wallpaper's file and the wallpaper red pocket's images
    private static final String KEY_WALLPAPER_FILE = "wallpaper_file";
    private static final String KEY_RED_POCKET_USE_DEFAULT = "red_pocket_use_default";
    private static final String KEY_RED_POCKET_IMAGE_URL = "red_pocket_image_url";

    /** The chosen wallpaper, or null when none is chosen. */
    public ConfigData.WallpaperInfo getWallpaperInfo() {
        String filePath = KvStore.getInstance().getStore(STORE_ID).decodeString(KEY_WALLPAPER_FILE, "");
        // An empty or missing path means no wallpaper is chosen.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        ConfigData.WallpaperInfo info = new ConfigData.WallpaperInfo();
        info.wallpaper = new ConfigData.WallpaperInfo.WallpaperItem();
        info.wallpaper.filePath = filePath;
        return info;
    }

    /** Answers whether the red pocket shows the app's own images rather than the remote one. */
    public void requestUseDefault(Callback<Boolean> callback) {
        // Defaults to true: the app's own images unless stored otherwise.
        callback.onResult(KvStore.getInstance().getStore(STORE_ID).decodeBool(KEY_RED_POCKET_USE_DEFAULT, true));
    }

    public String getRedPocketImageUrl() {
        // Empty string, not null, when unset.
        return KvStore.getInstance().getStore(STORE_ID).decodeString(KEY_RED_POCKET_IMAGE_URL, "");
    }

    public static class ConfigData {
        public static class WallpaperInfo {
            public WallpaperItem wallpaper;

            public static class WallpaperItem {
                public String filePath;
            }
        }
    }
}
