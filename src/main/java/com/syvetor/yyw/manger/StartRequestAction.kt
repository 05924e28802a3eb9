/*
 * Chooses one of three start-flow branches by asking YYWStartFlowManager in a fixed order: request
 * the desk widget and finish, request the widget only, or finish only. If none applies, it does
 * nothing. The widget request goes through WidgetManager only when that manager is enabled, and
 * StartFlowTracker is marked as requested before request is called. Finishing is scheduled on
 * BackgroundRunner 2000 ms later rather than run at once.
 */
package com.syvetor.yyw.manger

import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.analytics.StartFlowTracker
import com.syvetor.yyw.deskcomponent.WidgetManager

class StartRequestAction(private val manager: YYWStartFlowManager) : () -> Unit {

    override fun invoke() {
        // Because the checks are ordered, a manager that matches several predicates takes only the
        // first matching branch.
        if (YYWStartFlowManager.shouldRequestDeskAndFinish(manager)) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val deskManager = WidgetManager
            if (deskManager.isEnabled()) {
                StartFlowTracker.setDeskRequested(true)
                deskManager.request(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }

            // This delayed finish is scheduled even when WidgetManager is disabled and no request
            // was sent.
            BackgroundRunner.runDelayed({
                YYWStartFlowManager.finishStartFlow(manager)
            }, 2000)
        } else if (YYWStartFlowManager.shouldRequestDeskOnly(manager)) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            val deskManager = WidgetManager
            if (deskManager.isEnabled()) {
                StartFlowTracker.setDeskRequested(true)
                deskManager.request(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        } else if (YYWStartFlowManager.shouldFinishOnly(manager)) {
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )

            // This uses the same 2000 ms delay as the first branch, without any widget request.
            BackgroundRunner.runDelayed({
                YYWStartFlowManager.finishStartFlow(manager)
            }, 2000)
        }
    }
}
