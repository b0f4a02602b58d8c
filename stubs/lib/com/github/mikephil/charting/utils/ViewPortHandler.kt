// Stands in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting, JitPack only, not served here):
// the chart's size, its content rect (the chart less its offsets) and the zoom/pan matrix, held as its scale
// and translation, applied to the content: a content point p is shown at p * scale + trans. The pan is kept so
// that the content always fills the content rect.
package com.github.mikephil.charting.utils

import android.graphics.RectF
import android.view.View

open class ViewPortHandler {
    val contentRect = RectF()
    var chartWidth = 0f
        private set
    var chartHeight = 0f
        private set
    var scaleX = 1f
        private set
    /** No zoom along y in this stand-in. */
    val scaleY = 1f
    var transX = 0f
        private set
    var transY = 0f
        private set
    private var minScaleX = 1f
    private var maxScaleX = Float.MAX_VALUE
    private val offsets = FloatArray(4)

    fun setChartDimens(width: Float, height: Float) {
        chartWidth = width
        chartHeight = height
        restrainViewPort(offsets[0], offsets[1], offsets[2], offsets[3])
    }

    /** Insets the content rect from the chart's edges by the given pixels. */
    fun restrainViewPort(offsetLeft: Float, offsetTop: Float, offsetRight: Float, offsetBottom: Float) {
        offsets[0] = offsetLeft; offsets[1] = offsetTop; offsets[2] = offsetRight; offsets[3] = offsetBottom
        contentRect.set(offsetLeft, offsetTop, chartWidth - offsetRight, chartHeight - offsetBottom)
        limitTransAndScale()
    }

    fun contentLeft() = contentRect.left
    fun contentTop() = contentRect.top
    fun contentRight() = contentRect.right
    fun contentBottom() = contentRect.bottom
    fun contentWidth() = contentRect.width()
    fun contentHeight() = contentRect.height()

    fun isInBoundsLeft(x: Float) = x >= contentRect.left - EPSILON
    fun isInBoundsRight(x: Float) = x <= contentRect.right + EPSILON
    fun isInBoundsY(y: Float) = y >= contentRect.top - EPSILON && y <= contentRect.bottom + EPSILON

    fun setMinMaxScaleX(minScale: Float, maxScale: Float) {
        minScaleX = minScale.coerceAtLeast(1f)
        maxScaleX = maxScale.coerceAtLeast(minScaleX)
        limitTransAndScale()
    }

    /** Pans by the given pixels and redraws [view]. */
    fun translate(dx: Float, dy: Float, view: View?) {
        transX += dx
        transY += dy
        limitTransAndScale()
        view?.invalidate()
    }

    /**
     * Pans so that the given pixel point comes to the content's top-left corner (as far as the content
     * reaches) and redraws [view].
     */
    open fun centerViewPort(transformedPts: FloatArray?, view: View?) {
        transformedPts ?: return
        translate(contentRect.left - transformedPts[0], contentRect.top - transformedPts[1], view)
    }

    private fun limitTransAndScale() {
        scaleX = scaleX.coerceIn(minScaleX, maxScaleX)
        // x runs right from the content's left edge, y up from its bottom edge.
        // Before layout the content rect may be empty or inverted: the upper bound then wins, as in min(max(…)).
        transX = transX.coerceAtLeast(contentWidth() * (1f - scaleX)).coerceAtMost(0f)
        transY = transY.coerceAtMost(contentHeight() * (scaleY - 1f)).coerceAtLeast(0f)
    }

    private companion object {
        const val EPSILON = 0.01f
    }
}
