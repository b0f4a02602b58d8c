// Stands in for MPAndroidChart's BarLineChartTouchListener (com.github.mikephil.charting, JitPack only, not served
// here): when the chart's drag is enabled, a finger pans the view port, and a fling keeps it moving, slowing down
// frame by frame, until it stops or stopDeceleration() is called. With drag off it leaves touches to the view
// (so clicks reach its click listener).
package com.github.mikephil.charting.listener

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.AnimationUtils
import com.github.mikephil.charting.charts.LineChart
import kotlin.math.abs
import kotlin.math.pow

class BarLineChartTouchListener(chart: LineChart) : ChartTouchListener(chart) {
    private var lastX = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null
    private var decelerationVelocityX = 0f
    private var decelerationLastTime = 0L

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!chart.isDragEnabled) return false
        val listener = chart.onChartGestureListener
        if (event.actionMasked == MotionEvent.ACTION_DOWN) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                stopDeceleration()
                lastGesture = ChartGesture.NONE
                listener?.onChartGestureStart(event, lastGesture)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                lastGesture = ChartGesture.DRAG
                chart.viewPortHandler.translate(dx, dy, chart)
                listener?.onChartTranslate(event, dx, dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker?.let {
                    it.computeCurrentVelocity(1000)
                    if (lastGesture == ChartGesture.DRAG && abs(it.xVelocity) > MIN_FLING_VELOCITY) {
                        lastGesture = ChartGesture.FLING
                        decelerationVelocityX = it.xVelocity
                        decelerationLastTime = AnimationUtils.currentAnimationTimeMillis()
                        chart.postInvalidateOnAnimation()
                    }
                    it.recycle()
                }
                velocityTracker = null
                listener?.onChartGestureEnd(event, lastGesture)
            }
        }
        return true
    }

    /** One frame of a fling's deceleration; the chart calls this from computeScroll. */
    fun computeScroll() {
        if (decelerationVelocityX == 0f) return
        val now = AnimationUtils.currentAnimationTimeMillis()
        val seconds = (now - decelerationLastTime) / 1000f
        decelerationLastTime = now
        decelerationVelocityX *= FRICTION_PER_SECOND.pow(seconds)
        val dx = decelerationVelocityX * seconds
        chart.viewPortHandler.translate(dx, 0f, chart)
        chart.onChartGestureListener?.onChartTranslate(null, dx, 0f)
        if (abs(decelerationVelocityX) < MIN_FLING_VELOCITY) stopDeceleration() else chart.postInvalidateOnAnimation()
    }

    fun stopDeceleration() {
        decelerationVelocityX = 0f
    }

    private companion object {
        const val MIN_FLING_VELOCITY = 50f
        const val FRICTION_PER_SECOND = 0.05f
    }
}
