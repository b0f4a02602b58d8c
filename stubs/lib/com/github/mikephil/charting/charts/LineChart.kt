// Stands in for MPAndroidChart's LineChart (com.github.mikephil.charting, JitPack only, not served here): a view
// that plots the data sets of its LineData as lines on its canvas. Each y axis' range comes from the data sets
// plotted against it (or its set axisMinimum/axisMaximum; with auto-scale on, from the entries in view), the x
// range from all entries; the content rect is the view less minOffset + extraOffsets (dp) on each side.
// setVisibleXRange limits the x zoom; dragging pans when drag is enabled. Legend, description, axis labels,
// markers and zoom gestures are not drawn or handled by this stand-in.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

open class LineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle), LineDataProvider {
    protected var mViewPortHandler = ViewPortHandler()
    protected val mAnimator = ChartAnimator()
    protected lateinit var mRenderer: LineChartRenderer
    private lateinit var leftTransformer: Transformer
    private lateinit var rightTransformer: Transformer

    val viewPortHandler: ViewPortHandler get() = mViewPortHandler
    val legend = Legend()
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)

    lateinit var onTouchListener: ChartTouchListener
        private set
    var onChartGestureListener: OnChartGestureListener? = null
    var isDragEnabled = true
    var isDoubleTapToZoomEnabled = true
    private var scaleEnabled = true
    var isAutoScaleMinMaxEnabled = false
    private var drawMarkers = true
    private var clipDataToContent = true
    private var minOffset = 15f
    private val extraOffsets = FloatArray(4)
    private var visibleXRangeMin = 0f
    private var visibleXRangeMax = 0f

    var data: LineData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override val lineData: LineData get() = data!!

    init {
        init()
    }

    /** Sets up the transformers, renderer and touch listener on the current view port handler. */
    protected fun init() {
        mViewPortHandler.setChartDimens(width.toFloat(), height.toFloat())
        leftTransformer = Transformer(mViewPortHandler)
        rightTransformer = Transformer(mViewPortHandler)
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
        onTouchListener = BarLineChartTouchListener(this)
    }

    override fun getTransformer(axis: YAxis.AxisDependency) =
        if (axis == YAxis.AxisDependency.LEFT) leftTransformer else rightTransformer

    override fun getAxis(axis: YAxis.AxisDependency) =
        if (axis == YAxis.AxisDependency.LEFT) axisLeft else axisRight

    /** Value at a pixel position, as a pooled point. */
    fun getValuesByTouchPoint(x: Float, y: Float, axis: YAxis.AxisDependency): MPPointD =
        getTransformer(axis).getValuesByTouchPoint(x, y)

    override val lowestVisibleX: Float
        get() = visibleX(mViewPortHandler.contentLeft()).coerceAtLeast(xAxis.axisMinimum)

    override val highestVisibleX: Float
        get() = visibleX(mViewPortHandler.contentRight()).coerceAtMost(xAxis.axisMaximum)

    private fun visibleX(pixelX: Float): Float {
        val point = getValuesByTouchPoint(pixelX, mViewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT)
        return point.x.toFloat().also { MPPointD.recycleInstance(point) }
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setDrawMarkers(enabled: Boolean) {
        drawMarkers = enabled
    }

    /** Whether the lines are clipped to the content rect. */
    fun setClipDataToContent(enabled: Boolean) {
        clipDataToContent = enabled
    }

    /** Offset in dp kept on every side of the content. */
    fun setMinOffset(minOffset: Float) {
        this.minOffset = minOffset
    }

    /** Offsets in dp added to the min offset on each side. */
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        extraOffsets[0] = left; extraOffsets[1] = top; extraOffsets[2] = right; extraOffsets[3] = bottom
    }

    /** Limits zooming so that between [minXRange] and [maxXRange] x units are in view. */
    fun setVisibleXRange(minXRange: Long, maxXRange: Long) {
        visibleXRangeMin = minXRange.toFloat()
        visibleXRangeMax = maxXRange.toFloat()
        calculateOffsets()
    }

    /** Recomputes the axes from the data's ranges and the content rect and transforms from them. */
    open fun notifyDataSetChanged() {
        data?.let { d ->
            xAxis.calculate(d.xMin, d.xMax)
            axisLeft.calculate(d.getYMin(YAxis.AxisDependency.LEFT), d.getYMax(YAxis.AxisDependency.LEFT))
            axisRight.calculate(d.getYMin(YAxis.AxisDependency.RIGHT), d.getYMax(YAxis.AxisDependency.RIGHT))
        }
        calculateOffsets()
    }

    /** Narrows the y ranges to the entries in view; called before each draw when auto-scale is on. */
    protected open fun autoScale() {
        val d = data ?: return
        d.calcMinMaxY(lowestVisibleX, highestVisibleX)
        axisLeft.calculate(d.getYMin(YAxis.AxisDependency.LEFT), d.getYMax(YAxis.AxisDependency.LEFT))
        axisRight.calculate(d.getYMin(YAxis.AxisDependency.RIGHT), d.getYMax(YAxis.AxisDependency.RIGHT))
        calculateOffsets()
    }

    private fun calculateOffsets() {
        val density = resources.displayMetrics.density
        mViewPortHandler.restrainViewPort(
            (minOffset + extraOffsets[0]) * density, (minOffset + extraOffsets[1]) * density,
            (minOffset + extraOffsets[2]) * density, (minOffset + extraOffsets[3]) * density
        )
        if (xAxis.mAxisRange > 0f && visibleXRangeMax > 0f) {
            mViewPortHandler.setMinMaxScaleX(xAxis.mAxisRange / visibleXRangeMax, xAxis.mAxisRange / visibleXRangeMin)
        }
        leftTransformer.prepareMatrix(xAxis.axisMinimum, xAxis.mAxisRange, axisLeft.axisMinimum, axisLeft.mAxisRange)
        rightTransformer.prepareMatrix(xAxis.axisMinimum, xAxis.mAxisRange, axisRight.axisMinimum, axisRight.mAxisRange)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mViewPortHandler.setChartDimens(w.toFloat(), h.toFloat())
        notifyDataSetChanged()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (data == null) return
        if (isAutoScaleMinMaxEnabled) autoScale()
        val saved = canvas.save()
        if (clipDataToContent) canvas.clipRect(mViewPortHandler.contentRect)
        mRenderer.drawData(canvas)
        canvas.restoreToCount(saved)
        mRenderer.drawCircles(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        onTouchListener.onTouch(this, event) || super.onTouchEvent(event)

    override fun computeScroll() {
        (onTouchListener as? BarLineChartTouchListener)?.computeScroll()
    }
}
