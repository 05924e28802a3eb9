package com.syvetor.yyw.wallpager;

import com.syvetor.basis.utils.KvStore;
import com.syvetor.yyw.bean.ClickLimitCacheBean;
import com.syvetor.yyw.cache.ClickCacheStore;
import com.tencent.mmkv.MMKV;

/** The live wallpaper's settings (its wallpaper records) and its click-lock state. */
public class WallpaperConfig {
    private static final WallpaperConfig INSTANCE = new WallpaperConfig();
    private static final String STORE_ID = "yyw_wallpaper";
    private static final String KEY_FAVORITE = "favorite";
    private static final String KEY_DOWNLOAD = "download";
    private static final String KEY_TEMP = "temp";
    private static final String KEY_CURRENT = "current";

    private String favoriteInfo = "";
    private String downloadInfo = "";
    private String tempWallpaperInfo = "";
    private String currentWallpaperInfo = "";
    private boolean clickLocked;

    public static WallpaperConfig getInstance() {
        return INSTANCE;
    }

    private WallpaperConfig() {
        refreshSettings();
    }

    // issue 8: the YYW service's calls (issue 9's wallpaper host has the full versions)
    public void init() {
        refreshSettings();
        refreshState();
    }

    /** Reads the wallpaper's state ahead of its start. */
    public void preload() {
        refreshState();
    }

    /** Reads the settings and state afresh. */
    public void reset() {
        init();
    }

    /** Reads the lock state of the click record again. */
    public void refreshState() {
        ClickLimitCacheBean clickLimit = ClickCacheStore.getClickLimit();
        clickLocked = clickLimit.isTimeClickLock() || clickLimit.isDailyClickLock();
    }

    /** Reads the wallpaper records again. */
    public void refreshSettings() {
        MMKV store = KvStore.getInstance().getStore(STORE_ID);
        favoriteInfo = store.decodeString(KEY_FAVORITE, "");
        downloadInfo = store.decodeString(KEY_DOWNLOAD, "");
        tempWallpaperInfo = store.decodeString(KEY_TEMP, "");
        currentWallpaperInfo = store.decodeString(KEY_CURRENT, "");
    }

    public boolean isClickLocked() {
        return clickLocked;
    }

    public String getFavoriteInfo() {
        return favoriteInfo;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public String getTempWallpaperInfo() {
        return tempWallpaperInfo;
    }

    public String getCurrentWallpaperInfo() {
        return currentWallpaperInfo;
    }
}
