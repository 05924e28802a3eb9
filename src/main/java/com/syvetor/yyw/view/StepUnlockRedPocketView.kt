/*
 * Shows a red-pocket unlock screen and starts an ad load through RedPocketLoader as soon as it is
 * built. The view closes only after two events have both happened: the user taps the open button,
 * and the ad reports either finished or failed. These can arrive in either order, so the click
 * handler and the loader callbacks share flags under one lock. Whichever event comes second
 * triggers finishAndClose, which stops the loading animation and runs onCloseListener.
 */
package com.syvetor.yyw.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.adprovider.AdListenerAdapter
import com.syvetor.basis.componentprovider.syh.bean.AdRequest
import com.syvetor.basis.utils.ImageLoadUtils
import com.syvetor.basis.utils.NetworkMonitor
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.syvetor.basis.utils.EventTracker
import com.syvetor.yyw.manger.AdManager
import com.syvetor.yyw.redpocket.RedPocketLoader

class StepUnlockRedPocketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    // Guards the ad state flags and the pending unlock action
    private val lock = Object()
    private var loadingView: LottieAnimationView? = null
    private var imageView: ImageView? = null
    private var openImageView: ImageView? = null
    private var imageViewClose: ImageView? = null

    /**
     * Set by onAdFinished. It is read together with adFinished because either result lets the
     * unlock proceed.
     */
    private var rewardEarned = false

    /**
     * Set when the ad load fails. A failure unlocks the same way a finished ad does.
     */
    private var adFinished = false

    /**
     * Records the tap so that a result arriving later can close the view directly instead of
     * storing a deferred action.
     */
    private var unlockClicked = false

    /**
     * Stays null until an ad result arrives before any tap. The first tap after that runs it.
     */
    private var onUnlockListener: Runnable? = null
    /**
     * Host-supplied. It runs on the close button and when the unlock completes. If it is null, the
     * view simply stays on screen.
     */
    var onCloseListener: Runnable? = null


    init {
        View.inflate(context, R.layout.hh_yyw_unlock_screen_view, this)
        loadingView = findViewById(R.id.loading_lottie_view)
        imageView = findViewById(R.id.red_pocket_iv)
        openImageView = findViewById(R.id.open_iv)
        openImageView?.setOnClickListener { v ->
            AdManager.getInstance().handleEvent(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                NetworkMonitor.getInstance().getNetworkState(),
                null
            )

            EventTracker.track(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Ad callbacks may run on another thread, so the flag checks and writes must happen
            // together under the same lock.
            synchronized(lock) {
                unlockClicked = true
                // If a result is already in, the stored runnable closes the view. For example, the
                // ad fails, then the user taps: adFinished is true, so onUnlockListener runs
                // finishAndClose.
                if (rewardEarned || adFinished) {
                    onUnlockListener?.run()
                } else {
                    // On a tap before any result, the button is hidden so it cannot be tapped
                    // twice. The later callback sees unlockClicked and closes.
                    openImageView?.visibility = View.GONE
                    hideLoading()
                }
            }
        }
        imageViewClose = findViewById(R.id.close_iv)
        imageViewClose?.setOnClickListener { v ->
            onCloseListener?.run()
        }
        // The loading animation loops until finishAndClose cancels it.
        loadingView?.repeatCount = ValueAnimator.INFINITE
        if ("".isNotEmpty()) {
            ImageLoadUtils.loadImage(context, imageView, "", R.drawable.hh_yyw_unlock_screen_redpack)
            ImageLoadUtils.loadImage(context, openImageView, "", R.drawable.hh_yyw_close_icon)
        }
        loadRedPocket()
    }

    private fun loadRedPocket() {
        val request = AdRequest().apply {
            setPositionId(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            setSourceName(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            setContext(this@StepUnlockRedPocketView.context)
        }
        val redPocketLoader = RedPocketLoader(request)
        redPocketLoader.setListener(object : AdListenerAdapter() {

            override fun onAdFinished() {
                super.onAdFinished()
                synchronized(lock) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    rewardEarned = true
                    // The tap came first, so this callback is the second event and closes
                    // immediately.
                    if (unlockClicked) {
                        finishAndClose()
                    } else {
                        onUnlockListener = Runnable {
                            finishAndClose()
                        }
                    }
                }
            }

            override fun onAdFailed(message: String) {
                super.onAdFailed(message)
                synchronized(lock) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    adFinished = true
                    if (unlockClicked) {
                        finishAndClose()
                    } else {
                        onUnlockListener = Runnable {
                            finishAndClose()
                        }
                    }
                }
            }
        })
        // Both flags are cleared before the load starts, so any earlier state cannot count as a
        // result.
        rewardEarned = false
        adFinished = false
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Loads against the top activity reported by ComponentManager, not this view's own
        // context.
        redPocketLoader.load(ComponentManager.getInstance().getBaseProvider().getTopActivity())
    }

    private fun hideLoading() {
        if ("".isNotEmpty()) {
            loadingView?.let { ImageLoadUtils.loadLottie(it, "") }
        }
    }

    private fun stopLoadingAnimation() {
        loadingView?.cancelAnimation()
    }

    private fun finishAndClose() {
        stopLoadingAnimation()
        onCloseListener?.run()
    }
}
