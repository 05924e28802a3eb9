package com.zalrovia.particle.offset

/** Gives a particle's offset at a time: [x, y] written into outCoord. */
interface OffsetProvider {
    /**
     * outCoord must hold at least two ints. Callers reuse it, so write both on each call.
     */
    fun fillOffset(factor: Float, time: Long, outCoord: IntArray)
}
