// Stands in for MPAndroidChart's LineDataSet (com.github.mikephil.charting, JitPack only, not served here): a list
// of entries sorted by x with how to draw them (line colour and width in dp, curve mode, circles, fill). No
// highlight indicators are drawn by this stand-in.
package com.github.mikephil.charting.data

import android.content.res.Resources
import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

open class LineDataSet(entries: List<Entry>, val label: String) : ILineDataSet {
    enum class Mode { LINEAR, HORIZONTAL_BEZIER }

    override var entries: List<Entry> = entries

    /** The same list as [entries]. */
    var values: List<Entry>
        get() = entries
        set(value) {
            entries = value
        }

    override val entryCount get() = entries.size
    override fun getEntryForIndex(index: Int) = entries[index]
    override val xMin get() = entries.minOfOrNull { it.x } ?: 0f
    override val xMax get() = entries.maxOfOrNull { it.x } ?: 0f
    override val yMin get() = entries.minOfOrNull { it.y } ?: 0f
    override val yMax get() = entries.maxOfOrNull { it.y } ?: 0f

    override var axisDependency = YAxis.AxisDependency.LEFT
    override var isVisible = true
    var isHighlightEnabled = true
    private var drawHighlightIndicators = true

    // The setter has its own JVM name so that setColor(Int) can be declared as well.
    @set:JvmName("assignColor")
    var color: Int = Color.DKGRAY
    fun setColor(color: Int) {
        this.color = color
    }
    override val lineColor get() = color

    override var lineWidth = dpToPx(1f)
        set(value) {
            field = dpToPx(value)
        }
    override var mode = Mode.LINEAR

    final override var isDrawCirclesEnabled = true
        private set
    override var circleRadius = dpToPx(4f)
        set(value) {
            field = dpToPx(value)
        }
    override var circleHoleColor = Color.WHITE

    final override var isDrawFilledEnabled = false
        private set
    override var fillColor = Color.DKGRAY
    override var fillAlpha = 85

    final override var isDrawValuesEnabled = true
        private set

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    fun setDrawHighlightIndicators(enabled: Boolean) {
        drawHighlightIndicators = enabled
    }

    private fun dpToPx(dp: Float) = dp * Resources.getSystem().displayMetrics.density
}
