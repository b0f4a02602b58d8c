// Stands in for MPAndroidChart's OnChartGestureListener (com.github.mikephil.charting, JitPack only, not served
// here): told of the gestures made on a chart. This stand-in's touch listener reports gesture start and end and
// each pan step.
package com.github.mikephil.charting.listener

import android.view.MotionEvent

interface OnChartGestureListener {
    fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?)
    fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?)
    fun onChartLongPressed(me: MotionEvent?)
    fun onChartDoubleTapped(me: MotionEvent?)
    fun onChartSingleTapped(me: MotionEvent?)
    fun onChartFling(me1: MotionEvent?, me2: MotionEvent?, velocityX: Float, velocityY: Float)
    fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float)
    fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float)
}
