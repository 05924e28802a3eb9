package com.zalrovia.particle.render

import android.graphics.Canvas
import android.graphics.Paint
import com.zalrovia.particle.offset.OffsetProvider
import com.zalrovia.particle.particle.configuration.ArrowStyle

/** A particle shape drawn around its pivot, rotated, in a layer. */
interface ArrowDrawable {
    var style: ArrowStyle?
    var pivotX: Int
    var pivotY: Int
    var rotation: Float
    var zIndex: Int
    var layer: Int
    var offset: OffsetProvider?

    fun draw(canvas: Canvas, paint: Paint)

    /**
     * Does nothing by default; an implementation overrides it when it needs setup.
     */
    fun register() {
    }
}
