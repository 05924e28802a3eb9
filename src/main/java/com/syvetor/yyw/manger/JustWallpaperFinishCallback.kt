/*
 * A Boolean callback that ignores its argument. Through runOnActivity on the given activity, it
 * clears the manager's flow-running flag and then posts a StartFlowEvent carrying false and the
 * inverse of the manager's wallpaper-enabled state.
 */
package com.syvetor.yyw.manger

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.message.StartFlowEvent

class JustWallpaperFinishCallback(
    private val manager: YYWStartFlowManager,
    private val innerActivity: Activity
) : (Boolean) -> Unit {

    override fun invoke(boolean: Boolean) {
        YYWStartFlowManager.runOnActivity(manager, innerActivity) {
            YYWStartFlowManager.setFlowRunning(manager, false)
            ComponentManager.getInstance().getMainProvider().postStartFlowEvent(
                StartFlowEvent(false, !manager?.isWallPaperEnabled()!!)
            )
        }
    }
}
