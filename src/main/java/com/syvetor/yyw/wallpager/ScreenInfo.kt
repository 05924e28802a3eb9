package com.syvetor.yyw.wallpager

import android.content.res.Resources

/** The shape of the screen, for placing the wallpaper's loading animation. */
object ScreenInfo {
    /** An 18:9 or longer screen. */
    fun isFullScreen(): Boolean {
        val metrics = Resources.getSystem().displayMetrics
        val longSide = maxOf(metrics.widthPixels, metrics.heightPixels)
        val shortSide = minOf(metrics.widthPixels, metrics.heightPixels)
        // A zero short side counts as not full screen; 1080 by 2160 gives exactly 2.0, which
        // counts.
        return shortSide > 0 && longSide.toFloat() / shortSide >= 2f
    }

    /** A screen at least 640dp tall. */
    fun isLargeScreen(): Boolean {
        val metrics = Resources.getSystem().displayMetrics
        return maxOf(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 640f
    }
}
