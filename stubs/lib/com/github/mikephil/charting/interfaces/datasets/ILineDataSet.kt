// Stands in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting, JitPack only, not served here):
// what the line renderer reads off a data set.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

interface ILineDataSet {
    val entries: List<Entry>
    val entryCount: Int
    fun getEntryForIndex(index: Int): Entry
    val xMin: Float
    val xMax: Float
    val yMin: Float
    val yMax: Float
    val axisDependency: YAxis.AxisDependency
    val isVisible: Boolean
    val lineColor: Int
    /** In pixels. */
    val lineWidth: Float
    val mode: LineDataSet.Mode
    val isDrawCirclesEnabled: Boolean
    /** In pixels. */
    val circleRadius: Float
    val circleHoleColor: Int
    val isDrawFilledEnabled: Boolean
    val fillColor: Int
    val fillAlpha: Int
    val isDrawValuesEnabled: Boolean
}
