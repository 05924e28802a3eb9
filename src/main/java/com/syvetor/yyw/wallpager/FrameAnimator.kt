package com.syvetor.yyw.wallpager

import android.animation.TimeInterpolator

/**
 * A looping animation of [duration] ms driven by the time since the previous frame: each value call advances it
 * by that time; [isFinished] only looks whether that time would reach the end. The value runs from [minValue]
 * to [maxValue]. [isRunning] is kept for the caller.
 */
class FrameAnimator(
    private var duration: Long = 0L,
    private var maxValue: Int = 0,
    private val minValue: Int = 0
) {
    var isRunning = false
    var interpolator: TimeInterpolator? = null
    private var startFraction = 0f
    private var elapsed = 0L
    private var currentFraction = 0f

    /**
     * Keeps the elapsed time; call reset() to restart at the start fraction.
     */
    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
    }

    fun getMaxValue(): Int = maxValue

    /** Starts (and restarts) at this fraction of the animation. */
    fun setStartFraction(fraction: Float) {
        startFraction = fraction
        reset()
    }

    fun reset() {
        // Start fraction 0.25 of 1000 ms begins 250 ms in.
        elapsed = (startFraction * duration).toLong()
        // Zero until the next value call.
        currentFraction = 0f
    }

    fun isFinished(delta: Long): Boolean = elapsed + delta >= duration

    fun getFraction(delta: Long): Float {
        if (duration <= 0L) {
            // With no duration it jumps straight to the end.
            currentFraction = 1f
            return currentFraction
        }
        // Wraps: elapsed 900, delta 300, duration 1000 gives 200, fraction 0.2.
        elapsed = (elapsed + delta) % duration
        val raw = elapsed.toFloat() / duration
        // An interpolator may overshoot, so the fraction, and the value, can leave 0..1.
        currentFraction = interpolator?.getInterpolation(raw) ?: raw
        return currentFraction
    }

    /** The fraction of the last value call. */
    fun getCurrentFraction(): Float = currentFraction

    /**
     * Min 10, max 50, fraction 0.5 gives 30; toInt cuts toward zero.
     */
    fun getIntValue(delta: Long): Int = minValue + ((maxValue - minValue) * getFraction(delta)).toInt()
}
