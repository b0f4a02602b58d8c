// Stands in for MPAndroidChart's AnimatedMoveViewJob (com.github.mikephil.charting, JitPack only, not served here):
// when run, pans the view port over durationMs so that the value at its top-left corner goes from
// (xOrigin, yOrigin) to (xValue, yValue).
package com.github.mikephil.charting.jobs

import android.animation.ValueAnimator
import android.view.View
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

open class AnimatedMoveViewJob(
    private val viewPortHandler: ViewPortHandler,
    private val xValue: Float,
    private val yValue: Float,
    private val transformer: Transformer,
    private val view: View,
    private val xOrigin: Float,
    private val yOrigin: Float,
    duration: Long
) : Runnable {
    private val pts = FloatArray(2)

    protected val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        this.duration = duration
        addUpdateListener {
            val phase = it.animatedValue as Float
            pts[0] = xOrigin + (xValue - xOrigin) * phase
            pts[1] = yOrigin + (yValue - yOrigin) * phase
            transformer.pointValuesToPixel(pts)
            viewPortHandler.centerViewPort(pts, view)
        }
    }

    override fun run() {
        animator.start()
    }
}
