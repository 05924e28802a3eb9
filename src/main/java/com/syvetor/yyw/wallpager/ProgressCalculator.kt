package com.syvetor.yyw.wallpager

/** The progress (0..1) of a looping animation of [durationMs], advanced by the time since the previous frame. */
class ProgressCalculator(private val durationMs: Long) {
    private var elapsed = 0L

    fun getProgress(deltaMs: Long): Float {
        if (durationMs <= 0L) {
            return 0f
        }
        // Wraps: 1200 ms into a 1000 ms loop gives 0.2; a non-positive duration always gives 0.
        elapsed = (elapsed + deltaMs) % durationMs
        return elapsed.toFloat() / durationMs
    }
}
