/*
 * Adapts the chart gesture listener to two callbacks: one when a gesture starts and one for each
 * translation, with the drag deltas packed into a point. Double tap, long press, single tap,
 * fling, scale and gesture end are ignored.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import android.view.MotionEvent
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.utils.MPPointF

class VisibleRangeUpdatedListener(
    private val onChartGestureStart: () -> Unit,
    private val onChartTranslate: (MPPointF) -> Unit
) : OnChartGestureListener {
    /**
     * The point comes from the pool and is recycled right after the callback returns, so the
     * callback must copy its x and y rather than keep the reference.
     */
    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
        MPPointF.getInstance(dX, dY).apply {
            onChartTranslate.invoke(this)
            MPPointF.recycleInstance(this)
        }
    }

    /**
     * Fires for every gesture type; the performed gesture and the event are not passed on.
     */
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        onChartGestureStart.invoke()
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        // Do nothing.
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
        // Do nothing.
    }

    override fun onChartLongPressed(me: MotionEvent?) {
        // Do nothing.
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
        // Do nothing.
    }

    override fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float) {
        // Do nothing.
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
        // Do nothing.
    }
}
