// Stands in for MPAndroidChart's AxisBase and XAxis (com.github.mikephil.charting, JitPack only, not served
// here): an axis' value range, from the data unless axisMinimum/axisMaximum were set.
package com.github.mikephil.charting.components

open class AxisBase : ComponentBase() {
    private var customMin: Float? = null
    private var customMax: Float? = null
    private var min = 0f
    private var max = 0f

    /** Span from axisMinimum to axisMaximum. */
    var mAxisRange = 0f

    var axisMinimum: Float
        get() = min
        set(value) {
            customMin = value
            min = value
            mAxisRange = max - min
        }

    var axisMaximum: Float
        get() = max
        set(value) {
            customMax = value
            max = value
            mAxisRange = max - min
        }

    /** Lets the data decide the bound again. */
    fun resetAxisMinimum() {
        customMin = null
    }

    fun resetAxisMaximum() {
        customMax = null
    }

    /** Sets the range from the data's min and max; a set bound wins, and an empty span is widened by 1 each side. */
    fun calculate(dataMin: Float, dataMax: Float) {
        min = customMin ?: dataMin
        max = customMax ?: dataMax
        if (max - min == 0f) {
            if (customMax == null) max += 1f
            if (customMin == null) min -= 1f
        }
        mAxisRange = max - min
    }
}

class XAxis : AxisBase()
