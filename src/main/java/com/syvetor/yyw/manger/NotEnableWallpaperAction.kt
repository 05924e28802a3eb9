/*
 * An action that reports false to the stored callback when invoked.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

class NotEnableWallpaperAction(private val notEnableWallpaperCallback: Callback<Boolean>) : () -> Unit {

    override fun invoke() {
        notEnableWallpaperCallback.onResult(false)
    }
}
