package com.syvetor.step.config

/** Addresses of the wallpapers the server configures for the phone's system UI; null until configured. */
object WallpaperUrlConfig {
    var uiSystemVersionWallpaperUrl: String? = null
    var uiSystemWallpaperUrl: String? = null
}
