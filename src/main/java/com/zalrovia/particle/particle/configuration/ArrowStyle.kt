package com.zalrovia.particle.particle.configuration

/** Look of an arrow particle: ARGB colour, stroke width and size in pixels. */
data class ArrowStyle(
    val color: Long = 0xFFFFFFFF,
    val strokeWidth: Float = 1f,
    val width: Float = 0f,
    val height: Float = 0f
)
