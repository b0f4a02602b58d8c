/*
 * Moves a line chart's view port to a target through the library's animated move, and adds a way
 * to stop it midway. create reads where the content's top-left corner sits now in value
 * coordinates and uses that as the animation's start. It then shifts the y target by half the
 * visible axis span and builds the job. The job does not start itself: the caller posts it to the
 * chart and may call cancel, for example when a new gesture begins.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.jobs.AnimatedMoveViewJob
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The same as [com.github.mikephil.charting.jobs.AnimatedMoveViewJob] except
 * that the animation can be cancelled.
 */
class CancelableAnimatedMoveViewJob private constructor(
    lineChart: LineChart,
    xTarget: Float,
    yTarget: Float,
    transformer: Transformer = lineChart.getTransformer(YAxis.AxisDependency.RIGHT),
    xOrigin: Float,
    yOrigin: Float,
    durationMs: Long,
) : AnimatedMoveViewJob(
    lineChart.viewPortHandler,
    xTarget, yTarget,
    transformer,
    lineChart,
    xOrigin, yOrigin, durationMs
) {
    /**
     * Stops the inherited animator, so the view stays where the animation had taken it.
     */
    fun cancel() {
        animator.cancel()
    }

    companion object {

        /**
         * Returns an instance of a [CancelableAnimatedMoveViewJob]
         * running for [durationMs] milliseconds
         * that moves the chart to [xTarget] and [yTarget]
         */
        fun create(
            lineChart: LineChart,
            xTarget: Float,
            yTarget: Float = 0f,
            axis: YAxis.AxisDependency = YAxis.AxisDependency.RIGHT,
            durationMs: Long,
        ): CancelableAnimatedMoveViewJob {
            val vph: ViewPortHandler = lineChart.viewPortHandler
            // If the axis is missing the range is 0, leaving the y target as given.
            val axisRange = lineChart.getAxis(axis)?.mAxisRange ?: 0f
            // Divides the axis range by the vertical zoom. For example, a range of 100 at scaleY 2
            // gives 50, so with yTarget 0 the target becomes 25.
            val yTargetHalfAxis = axisRange / vph.scaleY
            // The top-left of the content in value coordinates is the animation's start point.
            val origin: MPPointD = lineChart.getValuesByTouchPoint(
                vph.contentLeft(),
                vph.contentTop(),
                axis
            )
            val job = CancelableAnimatedMoveViewJob(
                lineChart = lineChart,
                xTarget = xTarget,
                yTarget = yTargetHalfAxis / 2F + yTarget,
                xOrigin = origin.x.toFloat(),
                yOrigin = origin.y.toFloat(),
                durationMs = durationMs
            )
            // The pooled point is returned only after its x and y were copied into the job.
            MPPointD.recycleInstance(origin)
            return job
        }
    }
}
