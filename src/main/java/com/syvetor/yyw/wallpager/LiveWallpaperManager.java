package com.syvetor.yyw.wallpager;

/** The live wallpaper's side of the home page: the wallpaper reads its state again when home shows. */
public class LiveWallpaperManager {
    private static final LiveWallpaperManager INSTANCE = new LiveWallpaperManager();

    public static LiveWallpaperManager getInstance() {
        return INSTANCE;
    }

    public void onHomeShown() {
        // Read anew on every home show, never kept from an earlier one.
        WallpaperConfig.getInstance().refreshState();
    }
}
