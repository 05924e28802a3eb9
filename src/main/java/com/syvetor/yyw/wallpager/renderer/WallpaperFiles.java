/*
 * Looks up the chosen wallpaper's file path in the shared configuration, answering null when no
 * wallpaper info or wallpaper is set.
 */
package com.syvetor.yyw.wallpager.renderer;

import com.syvetor.yyw.config.ConfigManager;

/** The file of the chosen wallpaper. */
final class WallpaperFiles {
    private WallpaperFiles() {
    }

    static String currentFilePath() {
        ConfigManager.ConfigData.WallpaperInfo info = ConfigManager.getInstance().getWallpaperInfo();
        if (info == null || info.wallpaper == null) {
            return null;
        }
        return info.wallpaper.filePath;
    }
}
