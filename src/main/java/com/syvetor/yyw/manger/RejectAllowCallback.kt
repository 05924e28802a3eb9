/*
 * Wraps an action: on invoke it records a tracking event, resets the WallpaperConfig singleton,
 * and only then runs allowCallBack.
 */
package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.analytics.StartFlowTracker
import com.syvetor.yyw.wallpager.WallpaperConfig

class RejectAllowCallback(val allowCallBack: () -> Unit) : () -> Unit {

    override fun invoke() {
        StartFlowTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        WallpaperConfig.getInstance().reset();
        allowCallBack()
    }
}
