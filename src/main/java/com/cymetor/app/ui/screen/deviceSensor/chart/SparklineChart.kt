/*
 * A compact sensor sparkline built on LineChart. It starts GONE and becomes VISIBLE when the
 * custom view port handler first centres the view port. Dragging, scaling and double-tap zoom are
 * off, and a click calls onClick. showData keeps new state only when graphState differs, then
 * onDataUpdated recomputes colour thresholds, rebuilds every dataset, fixes the visible x range
 * and handles any pending event once. updateDataSets always starts from a fresh LineData holding
 * the shared timeline dataset, then adds the other datasets and rescales the axes for pressure in
 * hPa.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.AverageSparklineValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.CollectingValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.CollectingValuesPathDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.TimelineDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.asChartXValue
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.SparklineChartRenderer
import com.cymetor.shared.converter.splitValuesByGaps
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.ui.screen.deviceSensor.SensorValuesGraphEvent
import com.cymetor.shared.ui.screen.deviceSensor.SparklineGraphState
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.listener.BarLineChartTouchListener

internal class SparklineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isDarkTheme: Boolean,
    private var sensorType: SensorType,
    private var sensorUnit: SensorUnit,
    private var graphState: SparklineGraphState,
    private var graphTimeSpan: GraphTimeSpan,
    private val onClick: () -> Unit
) : LineChart(context, attrs, defStyleAttr) {
    /**
     * Created once from the initial time range and reused; updateDataSets passes it the current
     * range on each rebuild.
     */
    private val timelineDataSet = TimelineDataSet(graphState.graphTimeRange)
    /**
     * Handled once at the end of the next onDataUpdated and then cleared. Only this initialiser
     * sets it non-null, and handle ignores MoveToEnd, so in practice it is never acted on.
     */
    private var toHandleOnDataUpdated: SensorValuesGraphEvent? = SensorValuesGraphEvent.MoveToEnd

    /**
     * The cast holds because init assigns a SparklineChartRenderer before onDataUpdated first
     * reads this.
     */
    private val sparklineRenderer: SparklineChartRenderer
        get() = mRenderer as SparklineChartRenderer

    init {
        // Must run first so the library's init sets up axes, renderers and listeners against the
        // callback handler, whose centerViewPort later makes the chart visible.
        initViewPortHandler()
        visibility = GONE

        legend.isEnabled = false
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        setScaleEnabled(false)
        setOnClickListener {
            onClick()
        }
        // With auto scaling on, the library calls autoScale while drawing, and the override below
        // follows it with notifyDataSetChanged.
        isAutoScaleMinMaxEnabled = true
        setMinOffset(0f)
        // Extra offsets are left, top, right and bottom.
        setExtraOffsets(0f, 3f, 3f, 13f)

        setDrawMarkers(false)
        setClipDataToContent(false)

        description.isEnabled = false
        axisLeft.isEnabled = false
        axisRight.isEnabled = false
        xAxis.isEnabled = false

        // Replaces the default renderer. This must happen before onDataUpdated, because
        // sparklineRenderer casts mRenderer.
        mRenderer = SparklineChartRenderer(
            chart = this,
            animator = mAnimator,
            viewPortHandler = mViewPortHandler,
            isDarkTheme = isDarkTheme
        )
        mRenderer.paintRender.strokeCap = Paint.Cap.ROUND

        // First build from the constructor state; this also consumes the initial pending event.
        onDataUpdated()
    }

    private fun initViewPortHandler() {
        mViewPortHandler = ViewPortHandlerWithCallback {
            visibility = VISIBLE
        }

        // Re-initialise the chart now that the custom view port handler is set.
        init()
    }

    private fun handle(event: SensorValuesGraphEvent): Unit = when (event) {
        is SensorValuesGraphEvent.TimeSpanChanged -> onTimeSpanChanged()
        else -> {
            // Nothing to do.
        }
    }

    /**
     * Only graphState is compared, so a changed sensorType or graphTimeSpan is dropped while
     * graphState stays equal; sensorUnit is never updated here.
     */
    fun showData(
        sensorType: SensorType,
        graphState: SparklineGraphState,
        graphTimeSpan: GraphTimeSpan
    ) {
        if (this.graphState != graphState) {
            this.sensorType = sensorType
            this.graphState = graphState
            this.graphTimeSpan = graphTimeSpan
            onDataUpdated()
        }
    }

    private fun onDataUpdated() {
        val sensorValues = graphState.sensorValues

        // Thresholds apply only when colours are enabled and values exist; otherwise an empty list
        // is passed.
        sparklineRenderer.colorThresholds = if (graphState.showColors && sensorValues != null) {
            sensorValues.asLineDataSetThresholds()
        } else {
            listOf()
        }

        updateDataSets()
        // Minimum and maximum are the same, so the visible x window has a fixed width of
        // visibleTimePeriod.
        setVisibleXRange(graphState.visibleTimePeriod, graphState.visibleTimePeriod)

        toHandleOnDataUpdated?.let { handle(it) }
        toHandleOnDataUpdated = null
    }

    private fun onTimeSpanChanged() {
        // Make sure no unwanted deceleration is active which might move the graph's viewport
        // to another location.
        stopDeceleration()
    }

    /**
     * After the base class recomputes the y range for the visible data, notifyDataSetChanged
     * recalculates offsets and axes to match.
     */
    override fun autoScale() {
        super.autoScale()
        notifyDataSetChanged()
    }

    private fun updateDataSets() {
        // A new LineData drops every dataset added by earlier calls; the timeline dataset stays
        // first.
        data = LineData(timelineDataSet)

        // When sensorValues is null, this gives an empty entry list, so the timeline is cleared.
        val chartValues = graphState.sensorValues?.values?.map {
            Entry(it.asChartXValue(), it.value.toFloat())
        }.orEmpty()

        timelineDataSet.updateValues(graphState.graphTimeRange, chartValues)

        updateVisibleDataSets()

        data?.notifyDataChanged()
        notifyDataSetChanged()
        invalidate()
    }

    private fun updateVisibleDataSets() {
        // One dataset per collecting value, each holding a single value.
        graphState.collectingValues.forEach {
            data?.addDataSet(CollectingValuesDataSet(isDarkTheme, sparklineValues = listOf(it)))
        }

        if (graphState.collectingValues.isNotEmpty()) {
            // The first sensor value ends the path. With no sensor values, the path runs from the
            // first to the last collecting value.
            val latestValueTimeStamp = graphState.sensorValues?.values?.firstOrNull()
            data?.addDataSet(
                CollectingValuesPathDataSet(
                    isDarkTheme,
                    sparklineValues = listOf(
                        graphState.collectingValues.first(),
                        latestValueTimeStamp ?: graphState.collectingValues.last(),
                    )
                )
            )
        }
        // Each chunk from splitValuesByGaps becomes its own dataset, so no line is drawn between
        // chunks.
        graphState.sensorValues?.values
            ?.splitValuesByGaps(graphState.maxValueTimeGap)
            ?.forEach { values -> data?.addDataSet(AverageSparklineValuesDataSet(values, true)) }

        scalePressureSparkline()
    }

    /**
     * The pressure values starting at 0 yields in a flat looking line (even with low values).
     * We are scaling the min and max values to yield in more visible hills and valleys instead.
     */
    private fun scalePressureSparkline() {
        // Resetting first means non-pressure sensors, other units and empty values fall back to
        // automatic axis limits.
        axisLeft.resetAxisMaximum()
        axisLeft.resetAxisMinimum()
        axisRight.resetAxisMaximum()
        axisRight.resetAxisMinimum()
        (graphState.takeIf { sensorType == SensorType.PRESSURE && sensorUnit == SensorUnit.HPA }
            ?.sensorValues?.values)?.let { values ->
                values.map { it.value }.let { valuesOfInterest ->
                    if (valuesOfInterest.isNotEmpty()) {
                        // The span is at least 40 and widens to fit all values. For 1000 and 1010,
                        // center 1005 gives 985..1025. For 950 and 1050, center 1000 gives
                        // 980..1020, which widens to 950..1050.
                        val center = valuesOfInterest.average()
                        val wantedSpan = 40.0
                        val bottom = (center - (wantedSpan / 2)).coerceAtMost(valuesOfInterest.min()).toFloat()
                        val top = (center + (wantedSpan / 2)).coerceAtLeast(valuesOfInterest.max()).toFloat()
                        axisLeft.axisMaximum = top
                        axisLeft.axisMinimum = bottom
                        axisRight.axisMaximum = top
                        axisRight.axisMinimum = bottom
                    }
                }
            }
    }

    /**
     * Relies on the touch listener being the BarLineChartTouchListener that LineChart installs.
     */
    private fun stopDeceleration() {
        (onTouchListener as BarLineChartTouchListener).stopDeceleration()
    }
}
