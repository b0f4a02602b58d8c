// Stands in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting, JitPack only, not served here):
// the chart's touch handler and the kinds of gesture it tells apart.
package com.github.mikephil.charting.listener

import android.view.View
import com.github.mikephil.charting.charts.LineChart

abstract class ChartTouchListener(protected val chart: LineChart) : View.OnTouchListener {
    enum class ChartGesture { NONE, DRAG, FLING }

    protected var lastGesture = ChartGesture.NONE
}
