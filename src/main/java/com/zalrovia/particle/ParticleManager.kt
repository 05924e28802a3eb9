/*
 * Breaks a view into coloured dots that drift and fade. The setters fill the builder's state, and
 * start turns it into count particles, each with a random spot inside the emitter, a random size
 * and its own offset provider. The particles go to a full-size layer view added to the parent,
 * replacing any earlier layer. The animation's animator pushes its fraction into that layer, which
 * redraws every particle at its offset with falling opacity. cancel stops the animator and hide
 * makes the layer gone; neither removes it.
 */
package com.zalrovia.particle

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.zalrovia.particle.animation.ParticleAnimation
import com.zalrovia.particle.offset.OffsetProvider
import com.zalrovia.particle.particle.configuration.Shape
import kotlin.random.Random

/**
 * Particle manager (builder): a view dissolves into particles. The particles start inside the emitter view, take
 * its colour at their spot, move along their offsets while the animation runs and fade out; they are drawn on a
 * layer added to the parent. Builder steps: emitter and count, duration, the view whose colours they take, shape,
 * size range, animation.
 */
class ParticleManager(private val activity: Activity, private val parent: ViewGroup) {
    private var emitter: View? = null
    private var count = 0
    private var duration = 1000L
    private var colourSource: View? = null
    private var shape = Shape.CIRCLE
    private var minSize = 2
    private var maxSize = 6
    private var animation: ParticleAnimation? = null
    private var layer: ParticleLayer? = null
    private var animator: Animator? = null

    fun setEmitter(view: View, count: Int) = apply { emitter = view; this.count = count }

    fun setDuration(duration: Int) = apply { this.duration = duration.toLong() }

    fun setColourSource(view: View) = apply { colourSource = view }

    fun setShape(shape: Shape) = apply { this.shape = shape }

    fun setSizeRange(minSize: Int, maxSize: Int) = apply { this.minSize = minSize; this.maxSize = maxSize }

    fun setAnimation(animation: ParticleAnimation) = apply { this.animation = animation }

    fun start() {
        val source = emitter ?: return
        val anim = animation ?: return
        val density = activity.resources.displayMetrics.density
        // coerceAtLeast(1) keeps Random.nextInt from getting a zero bound, so an emitter with no
        // size puts every particle at its top-left corner. The size range is inclusive in dp (2..6
        // at density 3 gives 6 to 18 px) and needs minSize ≤ maxSize.
        val particles = List(count) {
            Particle(
                source.left + Random.nextInt(source.width.coerceAtLeast(1)).toFloat(),
                source.top + Random.nextInt(source.height.coerceAtLeast(1)).toFloat(),
                Random.nextInt(minSize, maxSize + 1) * density,
                colourAt(colourSource),
                anim.offsetFactory()
            )
        }
        val newLayer = ParticleLayer(activity, particles, shape)
        layer?.let { parent.removeView(it) }
        layer = newLayer
        parent.addView(newLayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val driver = anim.animatorFactory()
        // Only a ValueAnimator feeds the layer. The manager's duration only converts the fraction
        // into a time for the offsets (0.5 of 1000 ms gives 500), while the animator keeps its own
        // duration.
        if (driver is ValueAnimator) {
            driver.addUpdateListener { newLayer.progress(it.animatedFraction, duration) }
        }
        animator = driver
        driver.start()
    }

    fun cancel() {
        animator?.cancel()
    }

    fun hide() {
        layer?.visibility = View.GONE
    }

    private fun colourAt(view: View?): Int {
        val background = view?.background
        // Only a plain colour background is read, and each particle gets the same answer, so all
        // particles share one colour; any other background, or no view, gives grey.
        return if (background is android.graphics.drawable.ColorDrawable) background.color else Color.GRAY
    }

    private class Particle(val x: Float, val y: Float, val size: Float, val colour: Int, val offset: OffsetProvider)

    private class ParticleLayer(context: Context, val particles: List<Particle>, val shape: Shape) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val coord = IntArray(2)
        private var fraction = 0f
        private var time = 0L

        fun progress(fraction: Float, duration: Long) {
            this.fraction = fraction
            time = (fraction * duration).toLong()
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            for (particle in particles) {
                particle.offset.fillOffset(fraction, time, coord)
                paint.color = particle.colour
                // Alpha is set after the colour, which would otherwise overwrite it, and it falls
                // linearly: fraction 0.25 gives 191. The x offset grows with the fraction, while
                // the y offset is applied in full and upward.
                paint.alpha = ((1f - fraction) * 255).toInt()
                val x = particle.x + coord[0] * fraction
                val y = particle.y - coord[1]
                if (shape == Shape.CIRCLE) {
                    canvas.drawCircle(x, y, particle.size / 2, paint)
                } else {
                    canvas.drawRect(x, y, x + particle.size, y + particle.size, paint)
                }
            }
        }
    }
}
