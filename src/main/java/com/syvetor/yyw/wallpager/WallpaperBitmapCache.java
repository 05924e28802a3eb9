package com.syvetor.yyw.wallpager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvetor.wallpager.WallpaperLoader;
import com.syvetor.yyw.config.ConfigManager;

/**
 * The live wallpaper's pictures: the chosen wallpaper (decoded from the chosen file, or the
 * wallpaper loader's picture) and its top and bottom halves for the loading scene.
 */
public class WallpaperBitmapCache {
    private static final WallpaperBitmapCache INSTANCE = new WallpaperBitmapCache();
    private Bitmap wallpaperBitmap;
    private Bitmap topBitmap;
    private Bitmap bottomBitmap;

    public static WallpaperBitmapCache getInstance() {
        return INSTANCE;
    }

    /**
     * The chosen file is decoded once and kept. If there is no file or it fails to decode, the
     * loader's first picture is kept instead. Null is returned only when both are missing.
     */
    public synchronized Bitmap getWallpaperBitmap() {
        if (wallpaperBitmap == null) {
            ConfigManager.ConfigData.WallpaperInfo info = ConfigManager.getInstance().getWallpaperInfo();
            if (info != null && info.wallpaper != null && info.wallpaper.filePath != null) {
                wallpaperBitmap = BitmapFactory.decodeFile(info.wallpaper.filePath);
            }
        }
        if (wallpaperBitmap == null) {
            wallpaperBitmap = WallpaperLoader.getInstance().getFirstBitmap();
        }
        return wallpaperBitmap;
    }

    public synchronized Bitmap getTopBitmap() {
        return topBitmap;
    }

    public synchronized Bitmap getBottomBitmap() {
        return bottomBitmap;
    }

    /** Makes the wallpaper's top and bottom halves ready for the loading scene. */
    public synchronized void prepare() {
        Bitmap wallpaper = getWallpaperBitmap();
        // The halves are cut once and then reused. With no wallpaper they stay null, and so do
        // both getters.
        if (wallpaper == null || (topBitmap != null && bottomBitmap != null)) {
            return;
        }
        // With an odd height the extra row goes to the bottom: 1921 rows give a top of 960 and a
        // bottom of 961.
        int half = wallpaper.getHeight() / 2;
        topBitmap = Bitmap.createBitmap(wallpaper, 0, 0, wallpaper.getWidth(), half);
        bottomBitmap = Bitmap.createBitmap(wallpaper, 0, half, wallpaper.getWidth(), wallpaper.getHeight() - half);
    }
}
