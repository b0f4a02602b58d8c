// Stands in for MPAndroidChart's IAxisValueFormatter (com.github.mikephil.charting, JitPack only, not served
// here): turns an axis value into its label.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

interface IAxisValueFormatter {
    fun getFormattedValue(value: Float, axis: AxisBase?): String
}
