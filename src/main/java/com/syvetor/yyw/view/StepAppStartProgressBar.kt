/*
 * Shows a start-up progress bar that inflates its layout into itself and, once inflated from XML,
 * animates the inner ProgressBar from 20 to 1000. The animation runs for loadingDuration() with a
 * decelerating curve. release cancels it.
 */
package com.syvetor.yyw.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

import com.syvetor.basis.widget.BaseGameLoadingProgressBar
import com.syvetor.vipgift.StringDecoder
import com.syvetor.yyw.R

class StepAppStartProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGameLoadingProgressBar(context, attrs, defStyleAttr) {

    private var progressBar: ProgressBar? = null
    private val rootView: View
    /**
     * Kept so release can cancel the running animation. It is null until startAnimation runs.
     */
    private var animator: Animator? = null

    init {
        // With attachToRoot true, inflate returns this view, so rootView is the bar itself with
        // the layout added as its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.hh_yyw_app_start_progress_bar, this, true)
        progressBar = findViewById(R.id.progress_bar)
    }

    private fun startAnimation() {
        val withDuration = loadingDuration()
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + withDuration

        progressBar?.apply {
            // Max 1000 matches the animator's end value, so the bar is full exactly when the
            // animation ends. Starting at 20 means it never shows empty.
            max = 1000

            // 创建ValueAnimator实现从20到1000的平滑过渡
            val valueAnimator = ValueAnimator.ofInt(20, 1000)
            valueAnimator.duration = withDuration
            valueAnimator.addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                // Decelerating frames often repeat the same integer, so only changed values are
                // written.
                if (progress != this.progress) {
                    this.progress = progress
                    val progressMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + progress
                }
            }

            animator = valueAnimator
            valueAnimator.interpolator = DecelerateInterpolator()
            animator?.start()
        }
    }

    override fun release() {
        super.release()
        // Stops progress updates. It does nothing when no animation was started.
        animator?.cancel()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls this after inflating the view from XML, so a bar created only in code does
        // not start animating here.
        startAnimation()
    }
}
