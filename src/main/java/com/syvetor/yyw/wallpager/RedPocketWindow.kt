/*
 * Draws a floating red-pocket card on a host canvas: a fixed-width box centred horizontally near
 * the bottom, showing a background image with either two lines of text or an animated finger on
 * top. The host must call onSizeChanged first, which sets the box and all text and finger
 * positions, then starts loadBitmaps on a background thread. loadBitmaps picks images either from
 * bundled resources through updateState or from a remote URL through Glide, and then calls
 * readyCallback. draw paints only once currentBitmap is set; on that first paint it runs any
 * pending action and marks the widget initialized. The bitmaps and box sizes live in the companion
 * object, so all instances share them.
 */
package com.syvetor.yyw.wallpager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.syvetor.basis.appconfig.AccountManager
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.yyw.widget.FloatingWidget
import com.syvetor.basis.utils.AppContextHolder
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.basis.utils.StatusBarUtils
import com.syvetor.basis.utils.thread.BackgroundRunner
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.syvetor.yyw.activity.RedPocketReceivedActivity
import com.syvetor.yyw.analytics.RedPocketTracker
import com.syvetor.yyw.config.ConfigManager
import com.syvetor.yyw.redpocket.RedPocketStateHolder
import com.syvetor.yyw.utils.ActivityNavigator

/**
 * Implements FloatingWidget: the host asks it for hit testing, readiness and drawing, and passes
 * it taps.
 */
class RedPocketWindow(val context: Context) : FloatingWidget {
    private var fingerTop: Int = 0
    /**
     * Subtracted from the view height to get the bottom edge of the box, so it is really the gap
     * below the box.
     */
    private var redPocketTopMargin = DimenUtils.dp2px(R.dimen.gz_dp_120)
    private val backgroundRect = Rect()
    private val fingerRect = Rect()
    private var fingerRectLeft = 0
    /**
     * Same bounds as backgroundRect once updateTouchArea has run; until then it is empty and no
     * point hits.
     */
    private val touchArea = RectF()

    /**
     * Only offsetAt is used, and its result moves the finger along both axes at once.
     */
    private val animator = PulseAnimator(500L, 0, DimenUtils.dp2px(R.dimen.gz_dp_20))
    /**
     * Zero means no frame has been drawn yet. Otherwise it holds the end time of the last draw, so
     * elapsedMillis is the gap between frames, not the total running time.
     */
    private var lastFrameTime = 0L
    private var elapsedMillis = 0L
    /**
     * Controls both decoding and drawing of the finger bitmap.
     */
    private var fingerEnabled = true

    // 状态常量
    private val state_finger = 1
    /**
     * state_text draws the title and amount over the image, state_finger draws the finger, and
     * state_done draws the image alone.
     */
    private val state_text = 2
    private val state_done = 3
    private var state: Int = state_finger

    /**
     * Lazy, so it is built on the first draw in state_text. LEFT alignment makes titleX the left
     * edge of the text.
     */
    private val titlePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(22f).toFloat()
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            textAlign = Paint.Align.LEFT
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    private val amountPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(25f).toFloat()
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            textAlign = Paint.Align.LEFT
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    private var text = ""
    private var titleX: Float = 0f
    private var amountX: Float = 0f
    private var titleY: Float = 0f
    private var amountY: Float = 0f
    /**
     * Becomes true on the first draw that has a bitmap; isInitialized reports it.
     */
    private var initialized = false
    private var lastState: Int = 0

    /**
     * Runs at most once, on that first draw. An action set after it is never run.
     */
    private var pendingAction: Runnable? = null
    /**
     * True only if a pending action existed at the first draw.
     */
    private var actionStarted: Boolean = false
    private var fingerStartX: Int = 0
    private var fingerStartY: Int = 0
    private var fingerOffset: Int = 0
    /**
     * Called only on the remote-URL path: true when Glide loads the image, false when it fails.
     * The bundled-image paths never call it.
     */
    private var readyCallback: Callback<Boolean>? = null

    companion object {
        /**
         * Shared by every instance; each loadBitmaps call overwrites them.
         */
        private var redPocketBitmap: Bitmap? = null
        private var fingerBitmap: Bitmap? = null
        private var tomorrowBitmap: Bitmap? = null
        private var currentBitmap: Bitmap? = null
        private var blankBitmap: Bitmap? = null

        private var windowHeight = DimenUtils.dp2px(R.dimen.gz_dp_116)
        private var windowWidth = DimenUtils.dp2px(R.dimen.gz_dp_312)
        private var fingerSize = DimenUtils.dp2px(R.dimen.gz_dp_56)

        private fun openReceivedActivity() {
            // 打开红包接收页面
            ActivityNavigator.start(RedPocketReceivedActivity.buildTarget())
        }

        /**
         * Runs on the BackgroundRunner thread. In default mode the three state images are decoded
         * before updateState, because updateState copies one of them into currentBitmap; if it ran
         * earlier, currentBitmap would be null and nothing would be drawn.
         */
        private fun loadBitmaps(widget: RedPocketWindow) {
            ConfigManager.getInstance().requestUseDefault(object : Callback<Boolean>() {
                override fun onResult(isUseDefault: Boolean?) {
                    if (isUseDefault == true) {
                        redPocketBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_wallpaper_red_pocket)
                        blankBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_blank_wallpaper_red_pocket)
                        tomorrowBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_tomorrow_wallpaper_red_pocket)
                        // 初始化状态
                        widget.updateState()
                        widget.updateTouchArea()
                        if (widget.fingerEnabled) {
                            fingerBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_finger)
                        }
                    } else {
                        widget.updateTouchArea()
                        val url = ConfigManager.getInstance().getRedPocketImageUrl()
                        // With no URL the bundled image is used and no callback fires. state is
                        // not changed here, so it keeps its current value, which starts as
                        // state_finger.
                        if (url.isNullOrEmpty()) {
                            // 如果 URL 为空，使用默认图片
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url
                            currentBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_wallpaper_red_pocket)
                            if (widget.fingerEnabled) {
                                fingerBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_finger)
                            }
                        } else {
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + url
                            // Glide uses the application context. The loaded bitmap becomes the
                            // shared currentBitmap.
                            Glide.with(AppContextHolder.getContext())
                                .asBitmap()
                                .load(url)
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "true"
                                        currentBitmap = resource

                                        if (widget.fingerEnabled) {
                                            fingerBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_finger)
                                        }

                                        // 图片加载成功后回调通知
                                        widget.readyCallback?.onResult(true)
                                    }

                                    // On failure the bundled image is used, so the widget still
                                    // draws.
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                        currentBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_wallpaper_red_pocket)
                                        if (widget.fingerEnabled) {
                                            fingerBitmap = BitmapFactory.decodeResource(widget.context.resources, R.drawable.hh_yyw_finger)
                                        }
                                        // 图片加载失败也回调通知
                                        widget.readyCallback?.onResult(false)
                                    }
                                })
                        }
                    }
                }

            })
        }
    }

    /**
     * left comes out equal to backgroundRect.left because the box is exactly windowWidth wide.
     * This must run after onSizeChanged, or the area stays at zero size.
     */
    private fun updateTouchArea() {
        val bottom = backgroundRect.bottom
        val right = backgroundRect.right
        val top = backgroundRect.top
        val left = right - windowWidth

        // 触摸区域与红包背景区域一致
        touchArea.set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    fun refresh() {

    }

    /**
     * Example at 3x density with w=1080 and h=2000: the width is 936, so left=72 and right=1008.
     * bottom=2000-360=1640 and top=1640-348=1292. The finger starts at (864,1535). The title sits
     * at x=372, baseline y=1418, and the amount baseline is at 1502.
     */
    override fun onSizeChanged(w: Int, h: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // 计算背景矩形（固定宽度）
        val bottom = h - redPocketTopMargin
        val right = ((w - windowWidth) / 2) + windowWidth
        backgroundRect.set(
            (w - windowWidth) / 2,
            bottom - windowHeight,
            right,
            bottom
        )

        fingerStartX = right - DimenUtils.dp2px(R.dimen.gz_dp_48)
        fingerStartY = bottom - DimenUtils.dp2px(R.dimen.gz_dp_35)
        titleX = backgroundRect.left.toFloat() + DimenUtils.dp2px(R.dimen.gz_dp_100) // 左起 100dp
        amountX = backgroundRect.left.toFloat() + DimenUtils.dp2px(R.dimen.gz_dp_100) // 左起 100dp
        titleY = backgroundRect.top.toFloat() + DimenUtils.dp2px(R.dimen.gz_dp_42) // 顶部 42dp
        amountY = titleY + DimenUtils.dp2px(R.dimen.gz_dp_28)

        // Every size change reloads the bitmaps.
        BackgroundRunner.execute {
            loadBitmaps(this@RedPocketWindow)
        }
    }


    /**
     * RectF.contains treats the right and bottom edges as outside and returns false for an empty
     * rect.
     */
    override fun isInTouchArea(rawX: Float, rawY: Float): Boolean {
        return touchArea.contains(rawX, rawY)
    }

    override fun setReadyCallback(callback: Callback<Boolean>?) {
        readyCallback = callback
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Becomes true once any load path or updateState assigns an image.
     */
    override fun hasCurrentBitmap(): Boolean {
        return currentBitmap != null
    }

    override fun draw(canvas: Canvas?) {
        canvas ?: return
        // The first frame gets 0 ms, so the animation starts from the animator's start point.
        elapsedMillis = if (lastFrameTime == 0L) 0L else System.currentTimeMillis() - lastFrameTime

        // Until a bitmap exists nothing is drawn, but lastFrameTime still advances.
        currentBitmap?.let { bitmap ->
            if (!initialized) {
                // 第一次绘制，执行待执行动作
                pendingAction?.let {
                    actionStarted = true
                    it.run()
                }
                initialized = true
            }
            // A null source rect scales the whole bitmap into the box.
            canvas.drawBitmap(bitmap, null, backgroundRect, null)

            if (state == state_text) {
                // Both y values are text baselines, 28dp apart.
                canvas.drawText(StringDecoder.decode(byteArrayOf(), byteArrayOf()), titleX, titleY, titlePaint)
                canvas.drawText(text, amountX, amountY, amountPaint)
            }

            if (fingerEnabled && state == state_finger) {
                fingerBitmap?.let { fingerBitmap ->
                    // 手指按动画偏移量沿对角线移动
                    fingerOffset = animator.offsetAt(elapsedMillis)
                    fingerRectLeft = fingerStartX + fingerOffset
                    fingerTop = fingerStartY + fingerOffset
                    fingerRect.set(
                        fingerRectLeft,
                        fingerTop,
                        fingerRectLeft + fingerSize,
                        fingerTop + fingerSize
                    )
                    canvas.drawBitmap(fingerBitmap, null, fingerRect, null)
                }
            }
        }
        lastFrameTime = System.currentTimeMillis()
    }

    /**
     * Must be set before the first bitmap draw to take effect.
     */
    override fun setPendingAction(action: Runnable?) {
        pendingAction = action
    }

    override fun isActionStarted(): Boolean {
        return actionStarted
    }

    /**
     * Acts only in default-image mode. It maps RedPocketStateHolder.current() to a state and
     * image: finished gives state_done and the tomorrow image; counting down gives state_text with
     * the display value as text on the blank image; anything else gives state_finger with the
     * red-pocket image. In the remote mode it leaves everything unchanged.
     */
    override fun updateState() {
        ConfigManager.getInstance().requestUseDefault(object : Callback<Boolean>() {
            override fun onResult(isUseDefault: Boolean?) {
                if (isUseDefault == true) {
                    if (RedPocketStateHolder.current().isFinished()) {
                        state = state_done
                        currentBitmap = tomorrowBitmap
                    } else if (RedPocketStateHolder.current().isCountingDown()) {
                        state = state_text
                        text = RedPocketStateHolder.current().getDisplayValue().toString() + ""
                        currentBitmap = blankBitmap
                    } else {
                        state = state_finger
                        currentBitmap = redPocketBitmap
                    }
                }
            }

        })
    }

    /**
     * Both branches record the login status and open the same page. For a logged-in user the
     * opening is posted through StatusBarUtils instead of started at once.
     */
    override fun onClick() {
        val isLogin = AccountManager.getInstance().isLoggedIn()
        if (isLogin) {
            RedPocketTracker.trackClick(true)
            StatusBarUtils.post {
                openReceivedActivity()
            }
        } else {
            RedPocketTracker.trackClick(false)
            ActivityNavigator.start(RedPocketReceivedActivity.buildTarget())
        }
    }
}
