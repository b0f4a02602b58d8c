// Stands in for MPAndroidChart's LineDataProvider (com.github.mikephil.charting, JitPack only, not served here):
// what a line renderer asks of its chart.
package com.github.mikephil.charting.interfaces.dataprovider

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.utils.Transformer

interface LineDataProvider {
    val lineData: LineData
    fun getTransformer(axis: YAxis.AxisDependency): Transformer
    fun getAxis(axis: YAxis.AxisDependency): YAxis
    /** x value at the content's left edge. */
    val lowestVisibleX: Float
    /** x value at the content's right edge. */
    val highestVisibleX: Float
}
