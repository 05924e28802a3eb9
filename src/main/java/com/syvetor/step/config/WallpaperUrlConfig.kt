package com.syvetor.step.config

/** Addresses of the wallpapers the server configures for the phone's system UI; null until configured. */
object WallpaperUrlConfig {
    /**
     * Read-only vals, so readers must handle null.
     */
    val uiSystemVersionWallpaperUrl: String? = null
    val uiSystemWallpaperUrl: String? = null
}
