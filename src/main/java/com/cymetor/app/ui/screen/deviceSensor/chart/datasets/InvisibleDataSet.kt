/*
 * Builds a series that takes up space on the chart without drawing anything: no values, no
 * circles, a transparent line and no highlighting.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.datasets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

open class InvisibleDataSet(
    entries: List<Entry>
) : LineDataSet(entries, "") {

    /**
     * Places one entry per x at the same y: [10f, 20f] with 5f gives (10, 5) and (20, 5).
     */
    constructor(xValues: List<Float>, yValue: Float) : this(xValues.map {
        Entry(it, yValue)
    }.toMutableList())

    init {
        setDrawValues(false)
        setDrawCircles(false)
        setColor(Color.Transparent.toArgb())
        isHighlightEnabled = false
    }
}
