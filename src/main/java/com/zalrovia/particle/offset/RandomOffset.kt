/*
 * Gives each instance one fixed random horizontal offset and a vertical offset of amplitude times
 * factor.
 */
package com.zalrovia.particle.offset

import kotlin.random.Random

open class RandomOffset : OffsetBase() {
    override var amplitude: Int = Random.nextInt(800)
    open val offsetX: Int = Random.nextInt(-300,300)
    override fun fillOffset(factor: Float, time: Long, outCoord: IntArray) {
        outCoord[0] = offsetX
        outCoord[1] = (amplitude * factor).toInt()
    }
}
