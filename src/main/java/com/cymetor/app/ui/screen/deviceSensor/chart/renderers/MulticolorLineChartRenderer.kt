/*
 * Extends the chart library's line renderer so the line is painted with a vertical color gradient
 * and each circle gets a color chosen from colorThresholds by its Y value. Before the base class
 * draws a data set, updateGradients sets or clears a shader on mRenderPaint, which the base
 * renderer then uses to stroke the line. lastMinDy and lastMaxDy store the screen Y positions used
 * for the current shader. They are reset whenever the thresholds are replaced.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.renderers

import android.graphics.Canvas
import android.graphics.Paint

import androidx.compose.ui.graphics.toArgb

import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class MulticolorLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    private var lastMinDy: Float? = null
    private var lastMaxDy: Float? = null
    var colorThresholds: List<ColorThreshold> = emptyList()
        set(value) {
            lastMinDy = null
            lastMaxDy = null
            field = value
        }

    private val circlesBuffer: FloatArray = FloatArray(2)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    override fun drawDataSet(c: Canvas?, dataSet: ILineDataSet?) {
        // The shader has to be set before super draws, or the line would be stroked with the
        // gradient from the previous state.
        dataSet?.let { updateGradients(dataSet) }
        super.drawDataSet(c, dataSet)
    }

    override fun drawCircles(c: Canvas) {
        mRenderPaint.style = Paint.Style.FILL
        val phaseY = mAnimator.phaseY
        circlesBuffer[0] = 0f
        circlesBuffer[1] = 0f
        val dataSets = mChart.lineData.dataSets
        for (i in 0 until dataSets.size) {
            val dataSet = dataSets[i]
            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled ||
                dataSet.entryCount == 0
            ) {
                continue
            }
            mCirclePaintInner.color = dataSet.circleHoleColor
            val trans = mChart.getTransformer(dataSet.axisDependency)
            // mXBounds limits the loop to the visible range of entry indices, and the upper bound
            // is inclusive.
            mXBounds.set(mChart, dataSet)

            val circleRadius = dataSet.circleRadius
            for (j in mXBounds.min..mXBounds.min + mXBounds.range) {
                val e = dataSet.getEntryForIndex(j) ?: break
                circlesBuffer[0] = e.x
                // phaseY scales only the drawn position during animation, while the color below is
                // chosen from the unscaled e.y.
                circlesBuffer[1] = e.y * phaseY
                val circleColor = DeviceSensorsColor.forCircle(colorThresholds, e.y)
                    .toArgb()
                circlePaint.color = circleColor
                trans?.pointValuesToPixel(circlesBuffer)
                // Entries are ordered by x, so the first point past the right edge ends the loop
                // for this data set.
                if (!mViewPortHandler.isInBoundsRight(circlesBuffer[0])) {
                    break
                }
                if (!mViewPortHandler.isInBoundsLeft(circlesBuffer[0]) ||
                    !mViewPortHandler.isInBoundsY(circlesBuffer[1])
                ) {
                    continue
                }
                c.drawCircle(circlesBuffer[0], circlesBuffer[1], circleRadius, circlePaint)
            }
        }
    }

    // The gradient shader is rebuilt only when the screen positions of the outer thresholds change.
    private fun updateGradients(dataSet: ILineDataSet) {
        // With no entries or fewer than two thresholds, the shader is cleared and the line falls
        // back to the paint's plain color.
        if (dataSet.entryCount == 0 || colorThresholds.size < 2) {
            mRenderPaint.shader = null
            return
        }
        val transformer = mChart.getTransformer(dataSet.axisDependency) ?: return
        val startGradient = transformer.getScreenYCoordinates(colorThresholds.last().fromY)
        val endGradient = transformer.getScreenYCoordinates(colorThresholds.first().fromY)
        // On the first call, both cached values are null, so the comparison is true and a shader
        // is always built.
        if (startGradient != lastMinDy || endGradient != lastMaxDy) {
            lastMinDy = startGradient
            lastMaxDy = endGradient
            mRenderPaint.shader = DeviceSensorsColor.forGradientLine(
                startGradient,
                endGradient,
                colorThresholds
            ) {
                transformer.getScreenYCoordinates(it.toFloat())
            }
        }
    }
}
