/*
 * An ad listener that, when a request succeeds, starts the red-pocket loader and, if the manager
 * says the next page should open, posts navigation to that page. Failures are passed to the base
 * class. Navigation first registers a main-page listener that sets the manager's page-animating
 * flag once that page reports ready, then routes with three boolean extras and no transition
 * animation.
 */
package com.syvetor.yyw.manger

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.tab.MainPageListener
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.utils.StatusBarUtils
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.redpocket.RedPocketLoader

class NavigationTask(
    private val loader: RedPocketLoader,
    private val adRequest: AdRequest,
    private val manager: YYWStartFlowManager,
) : AdListenerAdapter() {

    override fun onSuccess() {
        super.onSuccess()
        // The loader is started with 0 on every success, before the page decision.
        loader.load(0)

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adRequest.getSourceName()
        if (manager.shouldOpenNextPage()) {
            // openNextPage is posted through StatusBarUtils rather than run inside this callback.
            StatusBarUtils.post {
                openNextPage(adRequest, manager)
            }
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val skipMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adRequest.getSourceName()
        }
    }

    override fun onFail(failCode: String?) {
        super.onFail(failCode)
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + failCode
    }

    private companion object {
        private fun openNextPage(it: AdRequest, manager: YYWStartFlowManager) {
            // The listener is registered before navigation, so the opened page's onReady reaches
            // the manager.
            ComponentManager.getInstance().getMainProvider().setMainPageListener(object : MainPageListener {
                override fun onReady() {
                    manager.setPageAnimating(true)
                }
            })
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it.getSourceName()
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
                .withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
                .withTransition(0,0)
                .navigation()
        }
    }
}
