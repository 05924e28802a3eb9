package com.zalrovia.particle.particle.configuration

/** Look of an arrow particle: ARGB colour, stroke width and size in pixels. */
data class ArrowStyle(
    var color: Long = 0xFFFFFFFF,
    var strokeWidth: Float = 1f,
    var width: Float = 0f,
    var height: Float = 0f
)
