/*
 * Defers wallpaper-allowed handling: when invoked, passes its stored manager, own-wallpaper flag
 * and finish callback to YYWStartFlowManager.handleWallPaperAllowed.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.callback.Callback

class AllowWallpaperAction(
    private val manager: YYWStartFlowManager,
    private val isUserOurWallPaper: Boolean,
    private val finishRunnable: Callback<Boolean>
) : () -> Unit {

    override fun invoke() {
        YYWStartFlowManager.handleWallPaperAllowed(manager, isUserOurWallPaper, finishRunnable)
    }
}
