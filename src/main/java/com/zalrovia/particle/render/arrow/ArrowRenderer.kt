/*
 * Draws a stroked rectangle of the style's width and height, centred on the pivot and rotated
 * about it by rotation degrees. The path and matrix are reused by each draw, and style must be set
 * before drawing.
 */
package com.zalrovia.particle.render.arrow

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import com.zalrovia.particle.render.ArrowDrawable
import com.zalrovia.particle.offset.OffsetProvider
import com.zalrovia.particle.particle.configuration.ArrowStyle

class ArrowRenderer(): ArrowDrawable {

    override var style: ArrowStyle? = null
    override var pivotX: Int = 0
    override var pivotY: Int = 0
    override var rotation: Float = 0.0f
    override var zIndex: Int = 0
    override var layer: Int = 0
    override var offset: OffsetProvider? = null
    private val path: Path = Path()
    private val matrix: Matrix = Matrix()

    override fun draw(canvas: Canvas, paint: Paint) {
        paint.color = style!!.color.toInt()
        // Stroke settings are written into the caller's paint and stay there after drawing.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = style!!.strokeWidth

        val width = style!!.width
        val height = style!!.height
        // The half sizes centre the shape on the pivot. A width of 40 at pivotX 100 spans x from
        // 60 to 140.
        val halfWidth = width/2.0f
        val halfHeight = height/2.0f

        // Resetting the matrix stops rotations from piling up across frames.
        matrix.reset()
        matrix.postRotate(this.rotation, this.pivotX.toFloat(), this.pivotY.toFloat())


        // Resetting the path drops the corners from the previous draw.
        path.reset()
        path.moveTo(pivotX.toFloat() - halfWidth, pivotY.toFloat() - halfHeight)
        path.lineTo(pivotX.toFloat() + halfWidth, pivotY.toFloat() - halfHeight)
        path.lineTo(pivotX.toFloat() + halfWidth, pivotY.toFloat() + halfHeight)
        path.lineTo(pivotX.toFloat() - halfWidth, pivotY.toFloat() + halfHeight)

        path.close()
        // The corners are rotated only after the whole rectangle is built, so all four turn about
        // the same pivot.
        path.transform(matrix)
        canvas.drawPath(path, paint)
    }

    override fun register() {
        super.register()
    }
}
