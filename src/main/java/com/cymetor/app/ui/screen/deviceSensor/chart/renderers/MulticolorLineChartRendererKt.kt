/*
 * Converts a chart data Y value into a screen pixel Y, and returns the point object to the
 * library's pool once its Y has been read.
 */
@file:JvmName("MulticolorLineChartRendererKt")

package com.cymetor.app.ui.screen.deviceSensor.chart.renderers

import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.Transformer

fun Transformer.getScreenYCoordinates(y: Float): Float {
    val point = getPixelForValues(0f, y)

    val screenY = point.y.toFloat()
    MPPointD.recycleInstance(point)
    return screenY
}
