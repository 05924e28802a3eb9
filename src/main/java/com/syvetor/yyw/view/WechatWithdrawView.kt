/*
 * Draws an icon near the bottom-right of a screen of the given size or, while an animation runs,
 * an image sliding left from the same spot. Bitmaps load on a background thread, which then sets
 * the draw position and the tap bounds. onDraw, containsPoint and loadResources share the view's
 * lock. startAnimation hides the icon and moves slideOffset from 0 to -slideDistance over one
 * second, activating WallpaperConfig along the way. Taps register only while the icon is shown.
 */
package com.syvetor.yyw.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.yyw.R
import com.syvetor.yyw.wallpager.WallpaperConfig
import kotlin.jvm.JvmOverloads

class WechatWithdrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val screenWidth: Int,
    val screenHeight: Int
) : View(context, attrs, defStyleAttr) {

    /** 图标距离屏幕底部的距离 */
    private var bottomOffset = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_130).toFloat()

    /**
     * Both bitmaps stay null until the background load finishes; until then onDraw draws nothing.
     */
    private var iconBitmap: Bitmap? = null
    private var imageBitmap: Bitmap? = null

    private var drawX = 0f
    private var drawY = 0f
    private var iconMargin = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_60)

    private val bounds = RectF()

    private var slideRange = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_151)
    private var slideDistance = 0f
    private var slideOffset = 0f

    private var showIcon = false

    private var animator: ValueAnimator? = null
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null

    private var animating = false

    private var initialBottomOffset = bottomOffset
    private var initialIconTop = drawY
    private var initialX = drawX

    private var lastFrameTime = 0L
    private var frameIntervalMs = 0L

    init {
        // Bitmaps are decoded off the calling thread; positions are computed once they are loaded
        BackgroundRunner.execute {
            loadResources(context)
        }
    }

    private fun recomputePositions() {
        // iconMargin is both the icon square's size and its inset from the right edge. For
        // example, with screenHeight 2000, bottomOffset 390 and iconMargin 180, drawY is 1430.
        drawY = screenHeight - bottomOffset - iconMargin
        drawX = (screenWidth - iconMargin).toFloat()
        // This is the full leftward travel of the image. For example, a slideRange of 453 with an
        // iconMargin of 180 gives 273 px.
        slideDistance = (slideRange - iconMargin).toFloat()
    }

    // under the view's lock: the wallpaper draws and hands taps to the view on other threads
    @Synchronized
    private fun loadResources(context: Context) {
        iconBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.hh_yyw_wechat_withdraw_icon)
        imageBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.hh_yyw_wechat_withdraw_img)
        recomputePositions()
        updateBounds()
    }

    private fun updateBounds() {
        // The tap area is an iconMargin-sized square at the draw point, not the bitmap's own size.
        bounds.set(drawX, drawY, drawX + iconMargin, drawY + iconMargin)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        // On the first frame there is no earlier timestamp, so the interval is 0.
        frameIntervalMs = if (lastFrameTime == 0L) 0L else now - lastFrameTime

        if (showIcon) {
            iconBitmap?.let { canvas.drawBitmap(it, drawX, drawY, null) }
        } else if (animating) {
            imageBitmap?.let { canvas.drawBitmap(it, drawX + slideOffset, drawY, null) }
        }
        lastFrameTime = System.currentTimeMillis()
    }

    @Synchronized
    fun containsPoint(x: Float, y: Float): Boolean {
        if (!showIcon) return false
        return bounds.contains(x, y)
    }

    fun setShowIcon(show: Boolean) {
        showIcon = show
    }

    fun startAnimation(onFinished: (() -> Unit)?) {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1000L
            }
        }
        // The animator is reused, so the previous call's listener is removed first. Otherwise an
        // older onFinished would fire again.
        animator?.removeUpdateListener(updateListener)
        val listener = ValueAnimator.AnimatorUpdateListener { anim ->
            val value = anim?.animatedValue as? Float
            value?.let { fraction ->
                slideOffset = -slideDistance * fraction

                // Activation is checked on every intermediate frame, not just once.
                if (fraction > 0f && fraction < 1f) {
                    if (!WallpaperConfig.getInstance().isActive()) {
                        WallpaperConfig.getInstance().activate()
                    }
                } else if (fraction == 1f) {
                    // Clearing animating here stops the image from being drawn on later frames.
                    animating = false
                    if (!WallpaperConfig.getInstance().isActive()) {
                        WallpaperConfig.getInstance().activate()
                    }
                    onFinished?.invoke()
                }
            }
        }
        updateListener = listener
        animator?.addUpdateListener(listener)
        slideOffset = 0f
        showIcon = false
        animating = true
        animator?.start()
    }

    fun cancelAnimation() {
        // Cancelling never delivers fraction 1, so onFinished is not called and slideOffset keeps
        // its last value.
        animator?.cancel()
        animating = false
    }
}
