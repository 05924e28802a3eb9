/*
 * Shows an interstitial ad that is already loading inside a transparent activity, and passes its
 * events on to the caller's listener. createPage builds a request whose FrameLayout carries the
 * wanted size, then starts loading through AdSourceAgent. start keeps the returned provider in a
 * companion field and launches the activity with size and auto-close extras. initView then sets
 * the page's own container and listener on the provider and shows the ad. finish puts the caller's
 * listener back and clears the shared provider.
 */
package com.syvetor.gzsyhsdk.a.style

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.adloader.AdPage
import com.syvetor.basis.base.activity.BaseTransparentActivity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.adprovider.AdProvider
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.componentprovider.syh.bean.StatusInfo
import com.syvetor.basis.utils.StatusBarHelper
import com.syvetor.gzsyhsdk.R
import com.syvetor.gzsyhsdk.ad.AdSourceAgent
import com.syvetor.vipgift.StringDecoder

/**
 * 插屏页面
 */
class CPOnSPage : BaseTransparentActivity(), AdPage {
    /**
     * Set by onVideoFinished so that the next onAdClosed is ignored once, leaving the page open
     * with the close icon; that call also clears the flag.
     */
    private var callOnVideoFinish = false
    /**
     * Allows at most one close-tracking call, trackAdClose or trackPageClose, per page, whichever
     * close path runs first.
     */
    private var callCloseTrack = false
    private val ivClose by lazy { findViewById<View>(R.id.iv_close) }
    /**
     * Holds the listener taken from the request before it is replaced, so events can be passed on
     * and the listener restored in finish.
     */
    private var callerListener: AdListenerAdapter? = null

    companion object {
        private val IN_WIDTH = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val IN_HEIGHT = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val AUTO_CLOSE = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Hands the provider from start to the activity; with a single slot, a second start before
         * the page reads it replaces the first provider.
         */
        private var adProvider: AdProvider? = null

        /**
         * @param callback 回调
         */
        fun start(
            context: Context,
            width: Int,
            height: Int,
            autoClose: Boolean,
            callback: AdProvider
        ) {
            adProvider = callback
            context.startActivity(Intent(context, CPOnSPage::class.java).apply {
                putExtra(IN_WIDTH, width)
                putExtra(IN_HEIGHT, height)
                putExtra(AUTO_CLOSE, autoClose)
            })
            // Turns off the open animation, but only when the context resolves to an activity.
            ActivityUtils.getActivityByContext(context)?.apply {
                overridePendingTransition(0, 0)
            }
        }

        /**
         * Loading starts at once; the FrameLayout is never attached, and only its bounds carry the
         * size, e.g. width 600 and height 400 give right=600 and bottom=400.
         */
        fun createPage(
            context: Context,
            positionId: String,
            width: Int,
            height: Int,
            adListener: AdListenerAdapter?
        ): AdProvider {
            val request = AdRequest().apply {
                setContext(context)
                setPositionId(positionId)
                setContainer(FrameLayout(context).apply {
                    left = 0
                    right = width
                    top = 0
                    bottom = height
                })
            }
            return AdSourceAgent(request).apply {
                setAdListener(adListener)
                load()
            }
        }
    }

    override fun backgroundColor() = R.color.color_80000000
    override fun activityBackgroundColor() = R.color.color_00000000
    override fun layoutResID() = R.layout.gz_syh_gz_cp_on_s_page

    override fun initBeforeContentView() {
        super.initBeforeContentView()
        StatusBarHelper.applyNotchAndStatusBarCompat(this)
    }

    override fun initView() {
        val container = findViewById<ViewGroup>(R.id.fl_container)
        ivClose.visibility = View.INVISIBLE
        // -1 marks a missing extra; the resize below needs both values above zero.
        val width = intent.getIntExtra(IN_WIDTH, -1)
        val height = intent.getIntExtra(IN_HEIGHT, -1)
        val autoClose = intent.getBooleanExtra(AUTO_CLOSE, false)
        // Runs on the main thread after the current message, once the view hierarchy is set,
        // before the container's size is changed.
        container.post {
            // A zero or missing dimension keeps the layout's own container size.
            if (width > 0 && height > 0) {
                container.layoutParams.width = width
                container.layoutParams.height = height
                container.requestLayout()
            }
            // Read here, before setAdListener below replaces it.
            callerListener = adProvider?.getRequest()?.getListener()
            adProvider?.getRequest()?.setContainer(container)
            //重新设置监听
            adProvider?.setAdListener(object : AdListenerAdapter() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    if (callOnVideoFinish) {
                        callOnVideoFinish = false
                        return
                    }
                    callOnVideoFinish = false
                    callerListener?.onAdClosed()
                    if (!callCloseTrack) {
                        ComponentManager.getInstance().getSyhService().trackAdClose(adProvider)
                        callCloseTrack = true
                    }
                    finish()
                }

                override fun onVideoFinished() {
                    super.onVideoFinished()
                    callOnVideoFinish = true
                    ivClose.visibility = View.VISIBLE
                    callerListener?.onVideoFinished()
                    // With autoClose, the page closes as soon as the video ends and is tracked as
                    // a page close, not an ad close.
                    if (autoClose) {
                        callerListener?.onAdClosed()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhService().trackPageClose(adProvider)
                            callCloseTrack = true
                        }
                        finish()
                    }
                }

                override fun onAdShowed() {
                    super.onAdShowed()

                    // Once the ad is showing, a tap on the root content closes the page.
                    baseContentMain.setOnClickListener {
                        callerListener?.onAdClosed()
                        if (!callCloseTrack) {
                            ComponentManager.getInstance().getSyhService().trackPageClose(adProvider)
                            callCloseTrack = true
                        }
                        finish()
                    }
                    callerListener?.onAdShowed()
                }

                override fun onAdShowFailed(info: StatusInfo?) {
                    super.onAdShowFailed(info)
                    callerListener?.onAdShowFailed(info)
                    finish()
                }

                override fun onAdFailed(message: String?) {
                    super.onAdFailed(message)
                    callerListener?.onAdFailed(message)
                    finish()
                }
            })
            adProvider?.apply {
                getRequest()?.apply {
                    // Shows the ad on this activity with the request, which now holds the page's
                    // sized container.
                    adProvider?.showWithParams(this@CPOnSPage, this)
                }
            }
        }
    }


    /**
     * Back is ignored; the page closes only through the ad callbacks or the content tap.
     */
    override fun onBackPressed() {
    }

    override fun finish() {
        // Later events from the provider go back to the caller's listener instead of this finished
        // page; the static slot is then cleared.
        adProvider?.setAdListener(callerListener)
        adProvider = null
        super.finish()
        overridePendingTransition(0, 0)
    }
}
