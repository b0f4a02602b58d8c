// Stands in for MPAndroidChart's LineData (com.github.mikephil.charting, JitPack only, not served here): the data
// sets of a line chart and their x range and y range per axis.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineData(vararg dataSets: ILineDataSet) {
    val dataSets: MutableList<ILineDataSet> = dataSets.toMutableList()
    var xMin = 0f
        private set
    var xMax = 0f
        private set
    private val yMins = FloatArray(YAxis.AxisDependency.values().size)
    private val yMaxs = FloatArray(YAxis.AxisDependency.values().size)

    init {
        notifyDataChanged()
    }

    fun getYMin(axis: YAxis.AxisDependency) = yMins[axis.ordinal]
    fun getYMax(axis: YAxis.AxisDependency) = yMaxs[axis.ordinal]

    fun addDataSet(dataSet: ILineDataSet) {
        dataSets.add(dataSet)
        notifyDataChanged()
    }

    /** Recomputes the ranges over all entries. */
    fun notifyDataChanged() = calcMinMaxY(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY)

    /**
     * Recomputes the x range over all entries and each axis' y range over the entries with x in
     * [fromX]..[toX]; an axis no data set is plotted against takes the range of all of them. Ranges with no
     * entry to go by are left as they were.
     */
    fun calcMinMaxY(fromX: Float, toX: Float) {
        val all = dataSets.flatMap { it.entries }
        if (all.isEmpty()) return
        xMin = all.minOf { it.x }
        xMax = all.maxOf { it.x }
        for (axis in YAxis.AxisDependency.values()) {
            val ys = dataSets.filter { it.axisDependency == axis }.ifEmpty { dataSets }
                .flatMap { it.entries }.filter { it.x in fromX..toX }.map { it.y }
            if (ys.isNotEmpty()) {
                yMins[axis.ordinal] = ys.min()
                yMaxs[axis.ordinal] = ys.max()
            }
        }
    }
}
