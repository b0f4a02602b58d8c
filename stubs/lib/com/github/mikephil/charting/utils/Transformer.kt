// Stands in for MPAndroidChart's Transformer (com.github.mikephil.charting, JitPack only, not served here): maps
// chart values to view pixels and back for one axis: value -> content (x from the axis minimum rightwards, y from
// the axis minimum upwards, scaled to the content rect), then the view port's zoom/pan, then the content rect's
// offset in the view. Computed in double precision, as x values (epoch seconds) are large.
package com.github.mikephil.charting.utils

open class Transformer(protected val viewPortHandler: ViewPortHandler) {
    private var xMin = 0.0
    private var yMin = 0.0
    private var pxPerX = 1.0
    private var pxPerY = 1.0

    /** Fits the value ranges [xMin, xMin + xRange] and [yMin, yMin + yRange] to the content rect. */
    fun prepareMatrix(xMin: Float, xRange: Float, yMin: Float, yRange: Float) {
        this.xMin = xMin.toDouble()
        this.yMin = yMin.toDouble()
        pxPerX = viewPortHandler.contentWidth().toDouble() / xRange
        pxPerY = viewPortHandler.contentHeight().toDouble() / yRange
    }

    private fun toPixelX(x: Double) =
        (x - xMin) * pxPerX * viewPortHandler.scaleX + viewPortHandler.transX + viewPortHandler.contentLeft()

    private fun toPixelY(y: Double) =
        -(y - yMin) * pxPerY * viewPortHandler.scaleY + viewPortHandler.transY + viewPortHandler.contentBottom()

    /** Turns the (x, y) value pairs in [pts] into pixel positions, in place. */
    fun pointValuesToPixel(pts: FloatArray) {
        for (i in 0 until pts.size - 1 step 2) {
            pts[i] = toPixelX(pts[i].toDouble()).toFloat()
            pts[i + 1] = toPixelY(pts[i + 1].toDouble()).toFloat()
        }
    }

    /** Pixel position of a value, as a pooled point. */
    fun getPixelForValues(x: Float, y: Float): MPPointD =
        MPPointD.getInstance(toPixelX(x.toDouble()), toPixelY(y.toDouble()))

    /** Value at a pixel position, as a pooled point. */
    fun getValuesByTouchPoint(x: Float, y: Float): MPPointD = MPPointD.getInstance(
        (x - viewPortHandler.contentLeft() - viewPortHandler.transX) / viewPortHandler.scaleX / pxPerX + xMin,
        -(y - viewPortHandler.contentBottom() - viewPortHandler.transY) / viewPortHandler.scaleY / pxPerY + yMin
    )
}
