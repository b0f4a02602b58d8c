// Stands in for MPAndroidChart's LineChartRenderer (com.github.mikephil.charting, JitPack only, not served here):
// draws each visible data set of the chart's LineData on the canvas as a line through its entries' pixel
// positions (straight, or horizontal-tangent cubic curves), with the area under it down to the axis minimum
// filled if asked, its values as text if asked, and circles on the entries in view.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.ViewPortHandler

open class LineChartRenderer(
    protected val mChart: LineDataProvider,
    protected val mAnimator: ChartAnimator,
    protected val mViewPortHandler: ViewPortHandler
) {
    /** Paint of lines, fills and circles; a shader set on it colours the lines. */
    protected val mRenderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    protected val mCirclePaintInner = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    protected val mXBounds = XBounds()

    val paintRender: Paint get() = mRenderPaint

    /** Indices of a data set's entries in view, plus one on each side: [min]..[max], [range] = max - min. */
    class XBounds {
        var min = 0
        var max = 0
        var range = 0

        fun set(chart: LineDataProvider, dataSet: ILineDataSet) {
            val entries = dataSet.entries
            val low = chart.lowestVisibleX
            val high = chart.highestVisibleX
            val first = entries.indexOfFirst { it.x >= low }.let { if (it < 0) entries.size else it }
            min = (first - 1).coerceAtLeast(0)
            max = (entries.indexOfLast { it.x <= high } + 1).coerceIn(min, (entries.size - 1).coerceAtLeast(0))
            range = max - min
        }
    }

    fun drawData(c: Canvas) {
        for (dataSet in mChart.lineData.dataSets) {
            if (dataSet.isVisible && dataSet.entryCount > 0) drawDataSet(c, dataSet)
        }
    }

    open fun drawDataSet(c: Canvas?, dataSet: ILineDataSet?) {
        if (c == null || dataSet == null || dataSet.entryCount == 0) return
        val trans = mChart.getTransformer(dataSet.axisDependency)
        val pts = FloatArray(dataSet.entryCount * 2)
        dataSet.entries.forEachIndexed { i, e ->
            pts[2 * i] = e.x
            pts[2 * i + 1] = e.y * mAnimator.phaseY
        }
        trans.pointValuesToPixel(pts)

        val line = Path().apply {
            moveTo(pts[0], pts[1])
            for (i in 2 until pts.size step 2) {
                if (dataSet.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    val midX = (pts[i - 2] + pts[i]) / 2f
                    cubicTo(midX, pts[i - 1], midX, pts[i + 1], pts[i], pts[i + 1])
                } else {
                    lineTo(pts[i], pts[i + 1])
                }
            }
        }

        if (dataSet.isDrawFilledEnabled) {
            val baseY = trans.getPixelForValues(0f, mChart.getAxis(dataSet.axisDependency).axisMinimum)
            val fill = Path(line).apply {
                lineTo(pts[pts.size - 2], baseY.y.toFloat())
                lineTo(pts[0], baseY.y.toFloat())
                close()
            }
            MPPointD.recycleInstance(baseY)
            drawFilledPath(c, fill, dataSet.fillColor, dataSet.fillAlpha)
        }

        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.color = dataSet.lineColor
        mRenderPaint.strokeWidth = dataSet.lineWidth
        c.drawPath(line, mRenderPaint)

        if (dataSet.isDrawValuesEnabled) {
            valuePaint.color = dataSet.lineColor
            dataSet.entries.forEachIndexed { i, e ->
                c.drawText(e.y.toString(), pts[2 * i], pts[2 * i + 1] - valuePaint.textSize / 2f, valuePaint)
            }
        }
    }

    /** Fills [filledPath] with [fillColor] at [fillAlpha] (0..255). */
    protected open fun drawFilledPath(c: Canvas, filledPath: Path, fillColor: Int, fillAlpha: Int) {
        val color = mRenderPaint.color
        val shader = mRenderPaint.shader
        mRenderPaint.style = Paint.Style.FILL
        mRenderPaint.shader = null
        mRenderPaint.color = (fillAlpha shl 24) or (fillColor and 0xFFFFFF)
        c.drawPath(filledPath, mRenderPaint)
        mRenderPaint.color = color
        mRenderPaint.shader = shader
        mRenderPaint.style = Paint.Style.STROKE
    }

    /** Draws a circle, with a hole of half its radius, on each entry in view of each set that has circles on. */
    open fun drawCircles(c: Canvas) {
        mRenderPaint.style = Paint.Style.FILL
        val pt = FloatArray(2)
        for (dataSet in mChart.lineData.dataSets) {
            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled || dataSet.entryCount == 0) continue
            val trans = mChart.getTransformer(dataSet.axisDependency)
            mXBounds.set(mChart, dataSet)
            mRenderPaint.color = dataSet.lineColor
            mCirclePaintInner.color = dataSet.circleHoleColor
            for (j in mXBounds.min..mXBounds.max) {
                val e = dataSet.getEntryForIndex(j)
                pt[0] = e.x
                pt[1] = e.y * mAnimator.phaseY
                trans.pointValuesToPixel(pt)
                if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsRight(pt[0]) ||
                    !mViewPortHandler.isInBoundsY(pt[1])
                ) continue
                c.drawCircle(pt[0], pt[1], dataSet.circleRadius, mRenderPaint)
                if (mCirclePaintInner.color != Color.TRANSPARENT) {
                    c.drawCircle(pt[0], pt[1], dataSet.circleRadius / 2f, mCirclePaintInner)
                }
            }
        }
        mRenderPaint.style = Paint.Style.STROKE
    }
}
