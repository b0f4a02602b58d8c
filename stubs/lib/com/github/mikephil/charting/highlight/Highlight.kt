// Stands in for MPAndroidChart's Highlight (com.github.mikephil.charting, JitPack only, not served here): a
// selected value with its pixel position, and where it was last drawn.
package com.github.mikephil.charting.highlight

import com.github.mikephil.charting.components.YAxis

open class Highlight(
    val x: Float,
    val y: Float,
    val xPx: Float,
    val yPx: Float,
    val dataSetIndex: Int,
    val stackIndex: Int,
    val axis: YAxis.AxisDependency?
) {
    var drawX = 0f
        private set
    var drawY = 0f
        private set

    open fun setDraw(x: Float, y: Float) {
        drawX = x
        drawY = y
    }
}
