package com.cymetor.app.ui.screen.deviceSensor.chart

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.AverageValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.HighValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.InvisibleSensorValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.LowValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.TimelineDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.asChartXValue
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.ColorThreshold
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.MulticolorLineChartRenderer
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.visitThresholdsDescending
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorGraphState
import com.cymetor.shared.ui.screen.deviceSensor.SelectedGraphValue
import com.cymetor.shared.ui.screen.deviceSensor.SensorValuesGraphEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.listener.BarLineChartTouchListener
import com.github.mikephil.charting.utils.MPPointD
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlin.math.abs

private const val DECELERATION_COEFFICIENT = 0.8f

/**
 * Builds one ColorThreshold per threshold, highest value first, with showColors passed to the
 * color lookup.
 */
internal fun SegmentSensorValues.asLineDataSetThresholds(
    showColors: Boolean
) = visitThresholdsDescending().map { threshold ->
    ColorThreshold(
        fromY = threshold.value.toFloat(),
        color = DeviceSensorsColor.forThreshold(showColors, sensor, threshold.thresholdLevel)
    )
}

/**
 * The sensor graph of the device sensor screen: the average line (with a low-high band when
 * min/max values are on and flat threshold lines when thresholds are on), coloured by the
 * thresholds. Dragging reports the visible range, a tap selects the nearest value, and graph
 * events move the view. The view is hidden until the view port is first positioned.
 */
@SuppressLint("ViewConstructor")
internal class SensorValuesChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val backgroundColor: Int,
    private val theme: Theme,
    private val onSelectedValueChanged: (SelectedGraphValue) -> Unit,
    private val density: Density,
    private val onVisibleRangeChanged: (ClosedRange<Instant>) -> Unit,
    private var sensorType: SensorType,
    private var graphState: DeviceSensorGraphState,
    private var graphTimeSpan: GraphTimeSpan,
    private val timeFormat: String,
    private val events: Flow<SensorValuesGraphEvent>,
) : LineChart(context, attrs, defStyleAttr) {
    private val timelineDataSet = TimelineDataSet(graphState.graphTimeRange)
    /** A positioning event that came before any values; handled once the first values arrive. */
    private var toHandleOnDataUpdated: SensorValuesGraphEvent? = null
    private var eventsJob: Job? = null
    private var moveJob: CancelableAnimatedMoveViewJob? = null
    /** Set on a drag, so the end of that gesture is not taken for a tap. */
    private var translatedSinceGestureStart = false
    private var selectedValue: SegmentSensorValue? = null

    private val multicolorRenderer: MulticolorLineChartRenderer
        get() = mRenderer as MulticolorLineChartRenderer

    init {
        // Must come first: it calls init() again, so settings made before it could be reset.
        mViewPortHandler = ViewPortHandlerWithCallback { visibility = VISIBLE }
        init()
        visibility = GONE
        setBackgroundColor(backgroundColor)

        legend.isEnabled = false
        description.isEnabled = false
        isDoubleTapToZoomEnabled = false
        setScaleEnabled(false)
        isAutoScaleMinMaxEnabled = true
        setDrawMarkers(false)
        setExtraOffsets(0f, 0f, 0f, 0f)

        mRenderer = MulticolorLineChartRenderer(this, mAnimator, mViewPortHandler)
        onChartGestureListener = VisibleRangeUpdatedListener(
            onChartGestureStart = {
                translatedSinceGestureStart = false
                moveJob?.cancel()
            },
            onChartTranslate = {
                translatedSinceGestureStart = true
                onViewMoved()
            },
        )

        onDataUpdated()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        eventsJob = CoroutineScope(Dispatchers.Main).launch { events.collect { handle(it) } }
    }

    override fun onDetachedFromWindow() {
        eventsJob?.cancel()
        moveJob?.cancel()
        super.onDetachedFromWindow()
    }

    fun showData(
        sensorType: SensorType,
        state: DeviceSensorGraphState,
        graphTimeSpan: GraphTimeSpan
    ) {
        if (this.graphState != state || this.sensorType != sensorType) {
            // A selection belongs to the sensor it was made on.
            if (this.sensorType != sensorType) selectedValue = null
            this.sensorType = sensorType
            this.graphState = state
            this.graphTimeSpan = graphTimeSpan
            onDataUpdated()
        }
    }

    private fun handle(event: SensorValuesGraphEvent) {
        when (event) {
            is SensorValuesGraphEvent.ClearSelectedValue -> selectedValue = null
            is SensorValuesGraphEvent.TimeSpanChanged -> {
                selectedValue = null
                // The data in hand is of the old span: moves wait for the new span's data.
                graphState = graphState.copy(sensorValues = null)
                (onTouchListener as BarLineChartTouchListener).stopDeceleration()
            }
            else -> if (graphState.sensorValues == null) toHandleOnDataUpdated = event else move(event)
        }
    }

    /** Moves the view so that the instant is in the middle, or to the end of the timeline. */
    private fun move(event: SensorValuesGraphEvent) {
        val halfPeriod = graphState.visibleTimePeriod / 2f
        when (event) {
            is SensorValuesGraphEvent.CenterOn -> moveViewToX(event.instant.epochSeconds - halfPeriod)
            is SensorValuesGraphEvent.MoveToEnd -> moveViewToX(xAxis.axisMaximum)
            is SensorValuesGraphEvent.CenterAnimatedOn -> {
                moveJob?.cancel()
                moveJob = CancelableAnimatedMoveViewJob.create(
                    lineChart = this,
                    xTarget = event.instant.epochSeconds - halfPeriod,
                    axis = YAxis.AxisDependency.LEFT,
                    durationMs = ANIMATED_MOVE_DURATION_MS,
                ).also { post(it) }
                // The range is reported once the animation has brought the instant into view.
                postDelayed({ onViewMoved() }, ANIMATED_MOVE_DURATION_MS)
                return
            }
            else -> Unit
        }
        onViewMoved()
    }

    /** Puts the value x at the left edge of the content, as far as the timeline reaches. */
    private fun moveViewToX(x: Float) {
        val pts = floatArrayOf(x, 0f)
        getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts)
        mViewPortHandler.centerViewPort(pts, this)
    }

    private fun onViewMoved() {
        onVisibleRangeChanged(
            Instant.fromEpochSeconds(lowestVisibleX.toLong())..Instant.fromEpochSeconds(highestVisibleX.toLong())
        )
        // The card's marker follows the selected value while the view moves.
        selectedValue?.let { reportSelected(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP && !translatedSinceGestureStart) selectValueAt(event.x)
        return handled
    }

    /** Selects the highlightable value nearest to the tapped x, if there is one. */
    private fun selectValueAt(xPx: Float) {
        val point = getValuesByTouchPoint(xPx, mViewPortHandler.contentBottom(), YAxis.AxisDependency.LEFT)
        val x = point.x.toFloat()
        MPPointD.recycleInstance(point)
        val nearest = data?.dataSets.orEmpty()
            .filter { (it as? LineDataSet)?.isHighlightEnabled == true }
            .flatMap { it.entries }
            .filter { it.data is SegmentSensorValue }
            .minByOrNull { abs(it.x - x) }
            ?: return
        selectedValue = nearest.data as SegmentSensorValue
        reportSelected(nearest.data as SegmentSensorValue)
    }

    private fun reportSelected(value: SegmentSensorValue) {
        val unit = graphState.sensorValues?.unit ?: return
        val pixel = getTransformer(YAxis.AxisDependency.LEFT)
            .getPixelForValues(value.asChartXValue(), value.value.toFloat())
        val selected = SelectedGraphValue(
            sensorUnit = unit,
            sensorType = sensorType,
            sensorValue = value,
            xPos = pixel.x.toFloat(),
            yPos = pixel.y.toFloat(),
        )
        MPPointD.recycleInstance(pixel)
        onSelectedValueChanged(selected)
    }

    private fun onDataUpdated() {
        val sensorValues = graphState.sensorValues
        multicolorRenderer.colorThresholds = if (graphState.showColors && sensorValues != null) {
            sensorValues.asLineDataSetThresholds(graphState.showColors)
        } else {
            listOf()
        }
        updateDataSets()
        setVisibleXRange(graphState.visibleTimePeriod, graphState.visibleTimePeriod)

        if (sensorValues != null) {
            toHandleOnDataUpdated?.let { move(it) }
            toHandleOnDataUpdated = null
        }
    }

    private fun updateDataSets() {
        val values = graphState.sensorValues?.values.orEmpty()
        data = LineData(timelineDataSet)
        timelineDataSet.updateValues(graphState.graphTimeRange, values.map { Entry(it.asChartXValue(), it.value.toFloat()) })

        val minMaxColor = DeviceSensorsColor.forLineDefault().copy(alpha = MIN_MAX_ALPHA).toArgb()
        values.splitByGaps().forEach { chunk ->
            if (graphState.showMinMaxValues) {
                // High first: its fill is then covered below the low line by the low fill.
                data?.addDataSet(HighValuesDataSet(chunk, minMaxColor))
                data?.addDataSet(LowValuesDataSet(chunk, backgroundColor))
            }
            data?.addDataSet(AverageValuesDataSet(chunk, highlightEnabled = true))
        }
        // Placeholder values of unavailable and collecting areas are not drawn, but can be
        // selected, so the card tells what the area is.
        (graphState.unavailableAreas.flatMap { it.values } + graphState.collectingAreas.flatMap { it.values })
            .takeIf { it.isNotEmpty() }
            ?.let { data?.addDataSet(InvisibleSensorValuesDataSet(it)) }

        if (graphState.showThresholds) addThresholdLines()

        data?.notifyDataChanged()
        notifyDataSetChanged()
        invalidate()
    }

    /** One flat line over the whole timeline per threshold, in the threshold's colour. */
    private fun addThresholdLines() {
        val sensorValues = graphState.sensorValues ?: return
        val range = graphState.graphTimeRange
        sensorValues.thresholds.forEach { threshold ->
            val y = threshold.value.toFloat()
            data?.addDataSet(
                LineDataSet(
                    listOf(Entry(range.start.epochSeconds.toFloat(), y), Entry(range.endInclusive.epochSeconds.toFloat(), y)),
                    "",
                ).apply {
                    setDrawValues(false)
                    setDrawCircles(false)
                    isHighlightEnabled = false
                    color = DeviceSensorsColor.forThreshold(graphState.showColors, sensorValues.sensor, threshold.thresholdLevel).toArgb()
                    lineWidth = with(density) { Size.Graph.DASHED_LINE_WIDTH.toPx() }
                }
            )
        }
    }

    /** Splits where two neighbours lie further apart than maxValueTimeGap, so no line joins them. */
    private fun List<SegmentSensorValue>.splitByGaps(): List<List<SegmentSensorValue>> =
        fold(mutableListOf<MutableList<SegmentSensorValue>>()) { chunks, value ->
            val last = chunks.lastOrNull()?.lastOrNull()
            if (last == null || value.timestamp - last.timestamp > graphState.maxValueTimeGap) {
                chunks.add(mutableListOf(value))
            } else {
                chunks.last().add(value)
            }
            chunks
        }

    private companion object {
        const val ANIMATED_MOVE_DURATION_MS = 500L
        const val MIN_MAX_ALPHA = 0.3f
    }
}
