package com.syvetor.yyw.wallpager

/** An offset going from [from] to [to] in [duration] ms and back, again and again, advanced frame by frame. */
class PulseAnimator(private val duration: Long, private val from: Int, private val to: Int) {
    private var elapsed = 0L

    fun offsetAt(delta: Long): Int {
        if (duration <= 0L) {
            return from
        }
        // One pulse is two durations: out, then back.
        elapsed = (elapsed + delta) % (2 * duration)
        // Duration 500, elapsed 750: 2 - 1.5 = 0.5 on the way back; from 0 to 40 gives 20.
        val fraction = if (elapsed < duration) elapsed.toFloat() / duration else 2f - elapsed.toFloat() / duration
        return from + ((to - from) * fraction).toInt()
    }
}
