/*
 * Draws a looping Lottie animation in a fixed box near the right screen edge, just below the
 * vertical center, with a small badge drawable and a line of centered text on top of it. The
 * constructor loads the composition synchronously from assets, sizes the drawable and badge, and
 * computes the box rectangle from the caller-supplied screen size. Each onDraw measures the time
 * since the previous draw, maps it through ProgressCalculator to a progress value, and draws
 * everything translated to the box. containsPoint hit-tests against the same rectangle.
 */
package com.syvetor.yyw.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SizeUtils
import com.syvetor.basis.utils.DimenUtils
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R
import com.syvetor.yyw.wallpager.ProgressCalculator

class CaiMiView : View {
    /**
     * Screen size comes from the caller, not from the view's measured size, and updateBounds
     * places the box using these values.
     */
    val screenWidth: Int
    val screenHeight: Int
    /**
     * Wall-clock time of the previous onDraw. Zero means no frame has been drawn yet.
     */
    private var lastFrameTime: Long = 0
    /**
     * Gap in milliseconds between the current draw and the previous one, not a running total.
     */
    private var elapsedTime: Long = 0
    private var animDrawable: LottieDrawable? = null
    private var animMapper: ProgressCalculator? = null
    private var redPackDrawable: Drawable? = null
    private val bounds = RectF()
    /**
     * Badge offsets from the box's top-left corner. They are applied after the canvas has already
     * been moved to the box.
     */
    private var redPackOffsetX = DimenUtils.getDimenPx(R.dimen.gz_dp_70).toFloat()
    private var redPackOffsetY = DimenUtils.getDimenPx(R.dimen.gz_dp_50).toFloat()
    private var redPackSize = DimenUtils.getDimenPx(R.dimen.gz_dp_17)
    private var textX = 0f
    private var textY = 0f
    private var text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = SizeUtils.dp2px(12.0f).toFloat()
            color = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL_AND_STROKE
        }
    }

    /**
     * Shared by all instances and read once when the class loads. Both the drawable bounds and the
     * hit-test rectangle use these sizes.
     */
    companion object {
        // 动画尺寸
        private var boxWidth = DimenUtils.getDimenPx(R.dimen.gz_dp_100)
        private var boxHeight = DimenUtils.getDimenPx(R.dimen.gz_dp_80)
    }

    constructor(context: Context, screenWidth: Int, screenHeight: Int) : this(
        context,
        null,
        0,
        screenWidth,
        screenHeight
    )

    constructor(context: Context, attrs: AttributeSet?, screenWidth: Int, screenHeight: Int) : this(
        context,
        attrs,
        0,
        screenWidth,
        screenHeight
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        screenWidth: Int,
        screenHeight: Int
    ) : super(context, attrs, defStyleAttr) {
        this.screenWidth = screenWidth
        this.screenHeight = screenHeight

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        initDrawables()
        updateBounds()
    }

    private fun initDrawables() {
        // 初始化LottieDrawable
        animDrawable = LottieDrawable()
        animDrawable?.enableMergePathsForKitKatAndAbove(true)

        // 加载动画
        val animResult = LottieCompositionFactory.fromAssetSync(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        animDrawable?.setComposition(animResult.value)

        // -1 is LottieDrawable's infinite repeat count, so the loop never stops on its own.
        animDrawable?.setRepeatCount(-1)

        // 设置动画边界
        animDrawable?.setBounds(0, 0, boxWidth, boxHeight)

        // 根据动画数据创建时间映射
        val duration = animDrawable!!.composition?.duration?.toLong() ?: 0L
        // A composition with no duration yields 0, and that is the value ProgressCalculator
        // receives.
        animMapper = ProgressCalculator(duration)

        redPackDrawable = AppCompatResources.getDrawable(context, R.drawable.hh_yyw_bg_caimi_redpack_num)
        redPackDrawable?.setBounds(0, 0, redPackSize, redPackSize)

        // 文本位置（整数运算后转为浮点）
        textX = (redPackSize / 2).toFloat()
        // Integer halving truncates, so a 51 px badge gives textX 25. With centered alignment,
        // textX is the horizontal center and textY is the text baseline, which is the badge size
        // minus a small inset.
        textY = (redPackSize - DimenUtils.getDimenPx(R.dimen.gz_dp_4_5)).toFloat()
    }

    // 更新边界根据屏幕尺寸
    private fun updateBounds() {
        // 靠右放置，距右边缘留出间距
        val screenOffset = DimenUtils.getDimenPx(R.dimen.gz_dp_8)
        // Example: screenWidth 1080, boxWidth 300 and offset 24 give left 756 and right 1056. With
        // screenHeight 1920, boxHeight 240 and a 15 px gap, top is 960 + 120 + 15 = 1095, so the
        // box starts below the vertical center.
        val left = screenWidth - boxWidth - screenOffset
        val top = screenHeight / 2 + boxHeight / 2 + DimenUtils.getDimenPx(R.dimen.gz_dp_5) // 垂直定位
        val right = left + boxWidth
        val bottom = top + boxHeight

        bounds.set(
            left.toFloat(),
            top.toFloat(),
            right.toFloat(),
            bottom.toFloat()
        )
    }

    // 设置动画时的显示内容
    fun setText(text: String) {
        this.text = text
    }

    fun getText(): String {
        return text
    }

    // 检查点是否在这个视图内
    fun containsPoint(x: Float, y: Float): Boolean {
        // Uses the same rectangle the drawing is translated to, so hits match what is shown. Edges
        // follow RectF.contains, which includes left and top and excludes right and bottom.
        return bounds.contains(x, y)
    }

    fun reset() {
    }

    /**
     * Nothing here calls invalidate, so the animation advances only when something else triggers a
     * redraw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 更新流逝的时间（自上次更新以来的毫秒）
        elapsedTime = if (lastFrameTime == 0L) 0 else System.currentTimeMillis() - lastFrameTime

        val drawable = animDrawable
        val mapper = animMapper
        if (drawable != null && mapper != null) {
            // 根据流逝的时间更新LottieDrawable
            val currentFrame = mapper.getProgress(elapsedTime)
            // On the first draw the mapper receives 0 ms. Later draws pass only the time since the
            // previous draw.
            drawable.setProgress(currentFrame.toFloat())

            // 在相对于视图边界的位置绘制动画
            canvas.save()
            // Moves the origin to the box so the drawable's 0,0-based bounds land there. The badge
            // translate below adds onto this one.
            canvas.translate(bounds.left, bounds.top)

            // 绘制 Lottie 动画
            drawable.draw(canvas)

            // 在右下角绘制红包
            canvas.translate(redPackOffsetX, redPackOffsetY)
            // The badge and its text are drawn in the badge's own coordinates, so textX and textY
            // are relative to its top-left corner.
            redPackDrawable?.draw(canvas)

            // 在红包内绘制文本
            canvas.drawText(text, textX, textY, textPaint)

            // Restores the untranslated canvas so any later drawing is not shifted.
            canvas.restore()
        }

        // 在每次更新时更新最后一帧时间以确保正确计算流逝的时间
        lastFrameTime = System.currentTimeMillis()
    }
}
