package com.syvetor.yyw.config;

import android.text.TextUtils;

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

    // issue 9: the chosen wallpaper's file and the wallpaper red pocket's images
    private static final String KEY_WALLPAPER_FILE = "wallpaper_file";
    private static final String KEY_RED_POCKET_USE_DEFAULT = "red_pocket_use_default";
    private static final String KEY_RED_POCKET_IMAGE_URL = "red_pocket_image_url";

    /** The chosen wallpaper, or null when none is chosen. */
    public ConfigData.WallpaperInfo getWallpaperInfo() {
        String filePath = KvStore.getInstance().getStore(STORE_ID).decodeString(KEY_WALLPAPER_FILE, "");
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        ConfigData.WallpaperInfo info = new ConfigData.WallpaperInfo();
        info.wallpaper = new ConfigData.WallpaperInfo.WallpaperItem();
        info.wallpaper.filePath = filePath;
        return info;
    }

    /** Keeps the file of the wallpaper the user chose. */
    public void setWallpaperFile(String filePath) {
        KvStore.getInstance().getStore(STORE_ID).encode(KEY_WALLPAPER_FILE, filePath);
    }

    /** Answers whether the red pocket shows the app's own images rather than the remote one. */
    public void requestUseDefault(Callback<Boolean> callback) {
        callback.onResult(KvStore.getInstance().getStore(STORE_ID).decodeBool(KEY_RED_POCKET_USE_DEFAULT, true));
    }

    public String getRedPocketImageUrl() {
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
