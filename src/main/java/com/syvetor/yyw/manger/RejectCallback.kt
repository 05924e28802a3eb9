/*
 * Wraps an action: on invoke it records a tracking event before running rejectCallBack.
 */
package com.syvetor.yyw.manger

import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.analytics.StartFlowTracker

class RejectCallback(val rejectCallBack: () -> Unit) : () -> Unit {

    override fun invoke() {
        StartFlowTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        rejectCallBack()
    }
}
