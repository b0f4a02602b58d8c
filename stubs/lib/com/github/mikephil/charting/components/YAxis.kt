// Stands in for MPAndroidChart's YAxis (com.github.mikephil.charting, JitPack only, not served here): the left
// or right value axis a data set is plotted against.
package com.github.mikephil.charting.components

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
