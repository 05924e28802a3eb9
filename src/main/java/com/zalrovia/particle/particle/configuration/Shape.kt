package com.zalrovia.particle.particle.configuration

/** The shape the particles are drawn in. */
enum class Shape {
    /**
     * Any value other than CIRCLE is drawn as a square of the particle's size.
     */
    CIRCLE, RECTANGLE
}
