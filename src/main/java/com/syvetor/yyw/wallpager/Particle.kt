package com.syvetor.yyw.wallpager

/**
 * A bubble rising in a loop of [duration] ms: at [x], from [y] + [startOffsetY] to [y] + [endOffsetY];
 * [progress] (0..1) starts at [phase].
 */
class Particle(
    phase: Float,
    private val x: Float,
    private val y: Float,
    private val duration: Long,
    private val startOffsetY: Float,
    private val endOffsetY: Float
) {
    var progress: Float = phase
        private set

    fun update(delta: Long) {
        if (duration > 0L) {
            // Wraps: 0.9 plus 200 ms of a 1000 ms loop gives 0.1. With no duration the bubble
            // stays at its phase.
            progress = (progress + delta.toFloat() / duration) % 1f
        }
    }

    fun currentX(): Float = x

    /**
     * At the start offset when progress is 0, and jumps back there on the wrap.
     */
    fun currentY(): Float = y + startOffsetY + (endOffsetY - startOffsetY) * progress
}
