package com.syvetor.yyw.wallpager

/**
 * A repeating cycle of [duration] ms driven by the time since the previous frame, with a value from 0 to
 * [maxValue] over one cycle. [isFinished] only looks whether that time would end the cycle.
 */
class CycleAnimator(private val duration: Long, private val maxValue: Int = 0) {
    var isRunning = false
    private var elapsed = 0L

    fun reset() {
        elapsed = 0L
    }

    /**
     * Does not advance; call with the same delta before getCycleFraction.
     */
    fun isFinished(delta: Long): Boolean = elapsed + delta >= duration

    fun getCycleFraction(delta: Long): Float {
        if (duration <= 0L) {
            return 0f
        }
        // Wraps: duration 1000, elapsed 900, delta 300 gives 200, fraction 0.2. A non-positive
        // duration always gives 0.
        elapsed = (elapsed + delta) % duration
        return elapsed.toFloat() / duration
    }

    fun getValue(delta: Long): Float = maxValue * getCycleFraction(delta)
}
