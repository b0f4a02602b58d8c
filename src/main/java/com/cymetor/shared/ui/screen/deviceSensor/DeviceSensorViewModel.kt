/*
 * Runs a device sensor graph screen: it loads a device's measurement segment, then fetches sensor
 * samples for a moving time window and publishes everything as one DeviceSensorScreenState plus a
 * stream of one-off graph events. Construction seeds the state and starts three coroutines: device
 * observation, sensor list loading, and graph loading. Graph loading first fetches a segment, and
 * the segment setter computes the range to load and starts the sample fetch. Later scrolling, time
 * span changes and sensor switches update the pending range (toLoadTimeRange), and each finished
 * fetch merges into loadedTimeRange. The property setters recompute annotations, unavailable and
 * collecting areas, and the download flags, so assignment order matters.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.analytics.DeviceSensorAvailableDataShowEvent
import com.cymetor.analytics.DeviceSensorGraphPointDeselectEvent
import com.cymetor.analytics.DeviceSensorGraphPointSelectEvent
import com.cymetor.analytics.DeviceSensorSensorSelectEvent
import com.cymetor.analytics.DeviceSensorTimeSpanSelectEvent
import com.cymetor.analytics.DeviceSensorToggleEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.shared.converter.analytics.asTrackingDeviceType
import com.cymetor.shared.converter.asDateRange
import com.cymetor.shared.converter.asDeviceSensorGraphPointDeselectEventTrigger
import com.cymetor.shared.converter.asDeviceSensorGraphPointSelectEventSensor
import com.cymetor.shared.converter.asDeviceSensorGraphPointSelectEventThresholdLevel
import com.cymetor.shared.converter.asDeviceSensorSensorSelectEventTrackingSensor
import com.cymetor.shared.converter.asDeviceSensorTimeSpanSelectEventTrackingSensor
import com.cymetor.shared.converter.asDeviceSensorToggleEventState
import com.cymetor.shared.converter.asDeviceType
import com.cymetor.shared.converter.asDuration
import com.cymetor.shared.converter.asLoadDataRange
import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.converter.asShortDateFormat
import com.cymetor.shared.converter.asTrackingTimeSpan
import com.cymetor.shared.converter.asUtcDateTime
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.GraphMarkerDeselectionTrigger
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.HistoricalSensorValues
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.Segment
import com.cymetor.shared.domain.model.SegmentDetails
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorInfo
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.domain.model.getThresholdLevel
import com.cymetor.shared.domain.model.isPreviousSegmentsSupported
import com.cymetor.shared.domain.model.isRadonCountdownSupported
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.ui.graph.asGraphTimeSpan
import com.cymetor.shared.ui.graph.getToLoadTimeRange
import com.cymetor.shared.usecase.GetActiveSegmentUseCase
import com.cymetor.shared.usecase.GetDeviceSensorInfoListUseCase
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.GetHistoricalSensorValuesUseCase
import com.cymetor.shared.usecase.GetOldestSegmentUseCase
import com.cymetor.shared.usecase.GetSegmentSensorValuesUseCase
import com.cymetor.shared.util.TimePeriod
import com.cymetor.shared.util.dateTime.asVisibleGraphTimePeriod
import com.cymetor.shared.util.dateTime.contains
import com.cymetor.shared.util.dateTime.mergeWith
import com.cymetor.shared.util.dateTime.now
import com.cymetor.shared.util.getUnavailableAreas
import com.cymetor.shared.util.math.generateAverageValue
import com.cymetor.shared.util.toTimePeriod
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.days
import kotlin.ranges.ClosedRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.cymetor.shared.converter.asMaxGraphValueTimeGap
import com.cymetor.shared.util.dateTime.minus

class DeviceSensorViewModel(
    deviceSerial: String,
    private val sensorType: SensorType,
    samplesTimeSpan: TimeSpan,
    private val coroutineScope: CoroutineScope,
    private val focusedTimestamp: Instant? = null,
) : KoinComponent {

    /**
     * Collaborators are resolved from Koin when the instance is built, so the Koin graph must
     * already hold all of them.
     */
    private val getDeviceUseCase: GetDeviceUseCase = get()
    private val getActiveSegmentUseCase: GetActiveSegmentUseCase = get()
    private val getOldestSegmentUseCase: GetOldestSegmentUseCase = get()
    private val getSegmentSensorValuesUseCase: GetSegmentSensorValuesUseCase = get()
    private val getHistoricalSensorValuesUseCase: GetHistoricalSensorValuesUseCase = get()
    private val getDeviceSensorInfoListUseCase: GetDeviceSensorInfoListUseCase = get()
    private val keyValueStorage: KeyValueStorage = get()
    private val deviceId: DeviceId = DeviceId.fromCloudId(deviceSerial)
    private val eventTracker: EventTracker = get()
    /**
     * Null until the sensor list request succeeds, and stays null if it fails. The setter
     * recomputes the neighbour sensors and the air-rating flag for the sensor currently on screen,
     * because the initial state was built while the list was still null.
     */
    private var sensorInfoList: List<SensorInfo>? = null
        set(value) {
            field = value
            _screenState.tryEmit(
                _screenState.value.copy(
                    previousSensorType = previousSensorType(_screenState.value.sensorType),
                    nextSensorType = nextSensorType(_screenState.value.sensorType),
                    isAirRatingSensor = isAirRatingSensor(_screenState.value.sensorType),
                )
            )
        }

    /**
     * Assigned only by a successful loadSegment, and null assignments are ignored. A new segment
     * widens the graph time range back to its start, computes the first range to load, and
     * immediately starts the fetch that matches the platform.
     */
    private var segment: Segment? = null
        set(value) {
            value ?: return
            field = value
            _screenState.tryEmit(
                _screenState.value.copy(
                    graphState = _screenState.value.graphState.copy(graphTimeRange = getCurrentTimeSpan().asGraphTimeRange())
                )
            )
            toLoadTimeRange = getToLoadDataRange(getCurrentTimeSpan(), focusedTimestamp)
            if (deviceId.asDeviceType().platform.isPreviousSegmentsSupported()) {
                loadAllSensorValues()
            } else {
                loadSensorValues(value)
            }
        }

    /**
     * Segment details gathered by the historical loader. Every assignment rebuilds annotations and
     * the unavailable and collecting areas, so clearing it to empty also clears them on screen.
     */
    private var segments: List<SegmentDetails> = emptyList()
        set(value) {
            field = value
            updateGraphAnnotations()
        }

    /**
     * Union of all successfully fetched ranges, or null before the first fetch or after a reset.
     * The setter refreshes annotations, because unavailable areas are clipped to this range. It
     * also sets lastSampleDownloaded when the range reaches timelineEnd.
     */
    private var loadedTimeRange: ClosedRange<Instant>? = null
        set(value) {
            field = value
            updateGraphAnnotations()
            value?.let {
                _screenState.value = _screenState.value.copy(
                    graphState = _screenState.value.graphState.copy(
                        lastSampleDownloaded = it.contains(timelineEnd)
                    )
                )
                // firstSampleDownloaded only changes once a segment start is known.
                getSegmentStarted()?.let { segmentStart ->
                    _screenState.value = _screenState.value.copy(
                        graphState = _screenState.value.graphState.copy(
                            firstSampleDownloaded = it.contains(segmentStart)
                        )
                    )
                }
            }
        }
    /**
     * Range waiting to be fetched. Both loaders read it once and return early when it is null, and
     * a successful fetch resets it to null.
     */
    private var toLoadTimeRange: ClosedRange<Instant>? = null

    val _screenState: MutableStateFlow<DeviceSensorScreenState>
    internal val screenState: StateFlow<DeviceSensorScreenState>
    private val _events: MutableSharedFlow<SensorValuesGraphEvent>
    internal val events: SharedFlow<SensorValuesGraphEvent>

    /**
     * This order is required: the state flow must exist before any setter or helper reads
     * _screenState, and _events must exist before emit is called.
     */
    init {
        val samplesTimeSpan = samplesTimeSpan.asGraphTimeSpan()
        _screenState = MutableStateFlow(
            value = run {
                val now = now()
                // Centres the initial visible window on the focused timestamp when one is given,
                // otherwise on the current time.
                val visibleGraphTimePeriod = samplesTimeSpan.asVisibleGraphTimePeriod(focusedTimestamp ?: now)
                DeviceSensorScreenState(
                    graphTimeSpan = samplesTimeSpan,
                    sensorType = sensorType,
                    visibleRange = visibleGraphTimePeriod,
                    graphOverlayState = GraphOverlayState.Loading,
                    graphState = DeviceSensorGraphState(
                        graphTimeRange = initialGraphTimeRange(now),
                        shouldShowThresholds = getShowThresholds(),
                        showMinMaxValues = getShowMinMaxValues(),
                        showColors = getShowColoredGraphs(),
                        visibleTimePeriod = samplesTimeSpan.asVisibleGraphTimePeriod(),
                        dateFormat = samplesTimeSpan.asShortDateFormat(),
                        maxValueTimeGap = samplesTimeSpan.asMaxGraphValueTimeGap(),
                        annotations = emptyList(),
                        unavailableAreas = emptyList(),
                        collectingAreas = emptyList(),
                    ),
                    previousSensorType = previousSensorType(sensorType),
                    nextSensorType = nextSensorType(sensorType),
                    isAirRatingSensor = isAirRatingSensor(sensorType),
                )
            }
        )
        screenState = _screenState

        // replay = 1 lets a collector that subscribes late still get the latest positioning event.
        // With SUSPEND, an emit waits rather than dropping an event when the buffer is full.
        _events = MutableSharedFlow(replay = 1, onBufferOverflow = BufferOverflow.SUSPEND)
        events = _events

        if (focusedTimestamp == null) emit(SensorValuesGraphEvent.MoveToEnd)
        else emit(SensorValuesGraphEvent.CenterOn(focusedTimestamp))

        // Each of these three calls launches its own coroutine, so construction returns before any
        // data arrives.
        observeDevice()
        getDeviceSensorInfoList()
        loadGraphData()
    }

    /**
     * Convenience constructor that creates its own scope on the main dispatcher. SupervisorJob
     * keeps one failing child from cancelling the others, and deinit cancels the whole scope.
     */
    constructor(
        deviceSerial: String,
        sensorType: SensorType,
        samplesTimeSpan: TimeSpan,
        focusedTimestamp: Instant?,
    ) :
            this(
                deviceSerial = deviceSerial,
                sensorType = sensorType,
                samplesTimeSpan = samplesTimeSpan,
                coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
                focusedTimestamp = focusedTimestamp,
            )

    /**
     * Display preferences are stored per sensor type under keys built from the constructor's
     * sensorType. Colours and thresholds default to on; min/max defaults to off.
     */
    private fun getShowColoredGraphs(): Boolean {
        return keyValueStorage.getBoolean("graph.show-colored-graphs-$sensorType", true)
    }

    private fun getShowThresholds(): Boolean {
        return keyValueStorage.getBoolean("graph.show-thresholds-$sensorType", true)
    }

    private fun getShowMinMaxValues(): Boolean {
        return keyValueStorage.getBoolean("graph.show-min-max-values-$sensorType", false)
    }

    fun getScreenState(): StateFlow<DeviceSensorScreenState> {
        return screenState
    }

    fun getEvents(): SharedFlow<SensorValuesGraphEvent> {
        return events
    }

    /**
     * Asks the time span for the range to fetch, anchored on the selected timestamp if any and on
     * timelineEnd. The lower bound is the segment start, or the current graph range start while no
     * segment is known.
     */
    private fun getToLoadDataRange(
        span: GraphTimeSpan,
        selectedValueTimestamp: Instant? = null,
    ): ClosedRange<Instant> {
        val timelineEnd = timelineEnd
        val segmentStarted = getSegmentStarted()
        val toLoadDataRange = span.asLoadDataRange(
            selectedValueTimestamp,
            timelineEnd,
            segmentStarted ?: _screenState.value.graphState.graphTimeRange.start,
        )

        return toLoadDataRange
    }

    /**
     * With a single sensor there is no neighbour. With no list yet, the result is also null.
     */
    private fun previousSensorType(sensorType: SensorType) =
        if (sensorInfoList?.size == 1) {
            null
        } else {
            previousSensorInfo(sensorType)?.sensorType
        }

    /**
     * Wraps around the list. For sensors [A, B, C], the previous sensor of A is C and the previous
     * sensor of B is A.
     */
    private fun previousSensorInfo(sensorType: SensorType) =
        sensorInfoList?.let {
            val index = it.indexOf(sensorType)
            val previousSensorInfo = if (index == 0) it.last() else it[index - 1]

            previousSensorInfo
        }

    /**
     * Returns null when only one sensor exists, so the UI hides the arrow instead of pointing back
     * at the current sensor.
     */
    private fun nextSensorType(sensorType: SensorType) =
        if (sensorInfoList?.size == 1) {
            null
        } else {
            nextSensorInfo(sensorType)?.sensorType
        }

    /**
     * Wraps at the end. For sensors [A, B, C], the next sensor of C is A.
     */
    private fun nextSensorInfo(sensorType: SensorType) =
        sensorInfoList?.let {
            val index = it.indexOf(sensorType)
            val nextSensorInfo = if (index == (it.size - 1)) it.first() else it[index + 1]
            nextSensorInfo
        }

    private fun List<SensorInfo>.indexOf(sensorType: SensorType) =
        indexOfFirst { it.sensorType == sensorType }

    /**
     * Returns false while the sensor list has not arrived.
     */
    private fun isAirRatingSensor(sensorType: SensorType) =
        sensorInfoList?.first { it.sensorType == sensorType }?.isAirRatingSensor ?: false

    private fun getCurrentTimeSpan(): GraphTimeSpan = screenState.value.graphTimeSpan

    private fun getCurrentSelectedValue() =
        screenState.value.selectedValue

    /**
     * Cancels every coroutine started by this instance, including pending loads, device
     * observation and delayed tracking. The instance should not be used afterwards.
     */
    fun deinit() {
        coroutineScope.cancel()
    }

    /**
     * Clicking the span already shown does nothing, so no tracking, reset or reload happens.
     */
    fun onGraphTimeSpanClicked(graphTimeSpan: GraphTimeSpan) {
        if (getCurrentTimeSpan() == graphTimeSpan) return

        trackGraphTimeSpanSelectEvent(graphTimeSpan)

        emit(SensorValuesGraphEvent.TimeSpanChanged)
        // Read before the state is replaced, so the new span can centre on the sample the user had
        // selected.
        val timestamp = _screenState.value.selectedValue?.sensorValue?.timestamp
        // The arguments are evaluated before copy runs, so asVisibleRange still sees the old
        // selection even though selectedValue is cleared in the same call. graphTimeRange keeps
        // the same timelineEnd and only its start is recomputed.
        _screenState.tryEmit(
            _screenState.value.copy(
                graphTimeSpan = graphTimeSpan,
                graphOverviewState = null,
                visibleRange = graphTimeSpan.asVisibleRange(),
                selectedValue = null,
                graphOverlayState = GraphOverlayState.Loading,
                graphState = _screenState.value.graphState.copy(
                    graphTimeRange = graphTimeSpan.asGraphTimeRange(),
                    sensorValues = null,
                    visibleTimePeriod = graphTimeSpan.asVisibleGraphTimePeriod(),
                    dateFormat = graphTimeSpan.asShortDateFormat(),
                    maxValueTimeGap = graphTimeSpan.asMaxGraphValueTimeGap(),
                ),
            )
        )
        // Clearing these through their setters wipes annotations and areas and stops the old
        // span's data from merging with samples at the new resolution.
        loadedTimeRange = null
        segments = emptyList()
        toLoadTimeRange = getToLoadDataRange(graphTimeSpan, timestamp)

        // Emitted after TimeSpanChanged so the graph repositions for the new span, either to the
        // latest data or onto the previously selected sample.
        emit(
            if (timestamp == null) SensorValuesGraphEvent.MoveToEnd
            else SensorValuesGraphEvent.CenterOn(timestamp)
        )

        loadGraphData()
    }

    /**
     * graphTimeRange is first built from the instant taken at construction, and asGraphTimeRange
     * keeps its end, so this value stays at that creation time.
     */
    private val timelineEnd: Instant
        get() = _screenState.value.graphState.graphTimeRange.endInclusive

    /**
     * Does nothing when the sensor list has not loaded.
     */
    fun changeToPreviousSensorType() {
        val previousSensorInfo = previousSensorInfo(_screenState.value.sensorType) ?: return
        trackSensorTypeChange(previousSensorInfo.sensorType)
        loadNewDataForSensorValue(previousSensorInfo)
    }

    fun changeToNextSensorType() {
        val nextSensorInfo = nextSensorInfo(_screenState.value.sensorType) ?: return
        trackSensorTypeChange(nextSensorInfo.sensorType)
        loadNewDataForSensorValue(nextSensorInfo)
    }

    /**
     * Sensor types without a tracking mapping produce no event.
     */
    private fun trackSensorTypeChange(sensorType: SensorType) {
        sensorType.asDeviceSensorSensorSelectEventTrackingSensor()?.let {
            eventTracker.track(
                DeviceSensorSensorSelectEvent(
                    sensorSelected = it,
                    trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
                )
            )
        }
    }

    /**
     * A disabled sensor shows a calibration overlay instead of loading data. When no day count is
     * given, one day is shown.
     */
    private fun loadNewDataForSensorValue(sensorInfo: SensorInfo) {
        if (sensorInfo.isDisabled) {
            updateStateForDisabledSensor(
                sensorInfo.sensorType,
                sensorInfo.daysUntilEnabled ?: 1,
            )
        } else {
            loadNewDataForEnabledSensor(sensorInfo.sensorType)
        }
    }

    /**
     * The range to load is computed from the current selection before the state clears it, so the
     * new sensor's data is fetched around the same point in time. The segment is kept, so
     * loadGraphData goes straight to fetching values.
     */
    private fun loadNewDataForEnabledSensor(sensorType: SensorType) {
        loadedTimeRange = null
        segments = emptyList()
        val currentTimeSpan = getCurrentTimeSpan()
        val currentSelectedValue = getCurrentSelectedValue()
        val currentTimestamp = currentSelectedValue?.sensorValue?.timestamp
        toLoadTimeRange = getToLoadDataRange(currentTimeSpan, currentTimestamp)
        _screenState.tryEmit(
            _screenState.value.copy(
                sensorType = sensorType,
                graphOverviewState = null,
                selectedValue = null,
                graphOverlayState = GraphOverlayState.Loading,
                graphState = _screenState.value.graphState.copy(
                    sensorValues = null,
                ),
                previousSensorType = previousSensorType(sensorType),
                nextSensorType = nextSensorType(sensorType),
                isAirRatingSensor = isAirRatingSensor(sensorType),
            )
        )
        loadGraphData()
    }

    /**
     * Cancelling the running fetch stops a late result for the previous sensor from replacing the
     * calibrating overlay. No range is queued, so nothing loads until another change triggers
     * loadGraphData.
     */
    private fun updateStateForDisabledSensor(sensorType: SensorType, daysLeft: Int) {
        loadSensorValuesJob?.cancel()
        loadedTimeRange = null
        segments = emptyList()
        _screenState.tryEmit(
            _screenState.value.copy(
                sensorType = sensorType,
                graphOverviewState = null,
                selectedValue = null,
                graphOverlayState = GraphOverlayState.SensorCalibrating(
                    daysLeft = daysLeft
                ),
                graphState = _screenState.value.graphState.copy(
                    sensorValues = null,
                ),
                previousSensorType = previousSensorType(sensorType),
                nextSensorType = nextSensorType(sensorType),
                isAirRatingSensor = isAirRatingSensor(sensorType),
            )
        )
    }

    /**
     * Holds the delayed tracking coroutine so that a newer selection can cancel an older one that
     * has not been reported yet.
     */
    private var trackSelectedValueJob: Job? = null

    /**
     * Called before the new selection is stored, so the comparison is against the previous
     * selection. Deselections and repeats of the same point are not tracked.
     */
    private fun trackGraphPointSelectEvent(selectedValue: SelectedGraphValue?) {
        if (selectedValue?.sensorValue != null && selectedValue != getCurrentSelectedValue()) {
            trackSelectedValueJob?.cancel()
            trackSelectedValueJob = coroutineScope.launch {
                backpressureTrackGraphPointSelectEvent(selectedValue)
            }
        }
    }

    // Waits a second so that only a selection the user settles on gets tracked
    private suspend fun backpressureTrackGraphPointSelectEvent(selectedValue: SelectedGraphValue) {
        // A new selection within this second cancels the job here, so rapid dragging reports only
        // the final point.
        delay(1000L)
        val measurement = selectedValue.sensorValue!!
        // The sensor type is read after the delay, so it reflects the sensor shown when the event
        // is sent.
        screenState.value.sensorType.asDeviceSensorGraphPointSelectEventSensor()?.let { sensor ->
            eventTracker.track(
                DeviceSensorGraphPointSelectEvent(
                    datetimeRange = measurement.asDateRange(getCurrentTimeSpan()),
                    sensor = sensor,
                    value = measurement.value,
                    thresholdBreached = measurement.thresholdBreached.asDeviceSensorGraphPointSelectEventThresholdLevel(),
                )
            )
        }
    }

    private fun trackGraphTimeSpanSelectEvent(graphTimeSpan: GraphTimeSpan) {
        val trackingTimeSpan = graphTimeSpan.asTrackingTimeSpan()
        _screenState.value.sensorType.asDeviceSensorTimeSpanSelectEventTrackingSensor()?.let { sensor ->
            eventTracker.track(
                DeviceSensorTimeSpanSelectEvent(
                    timeSpan = trackingTimeSpan,
                    sensor = sensor,
                    trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
                )
            )
        }
    }

    /**
     * Chooses the point the new visible window is built around: timelineEnd when nothing is
     * selected, otherwise the middle of the selected sample's bucket. For example, if the
     * resolution's duration is one hour, the point is 30 minutes after the sample timestamp.
     */
    private fun GraphTimeSpan.asVisibleRange(): ClosedRange<Instant> {
        val selectedValue = _screenState.value.selectedValue

        val visibleRangeReferencePoint = if (selectedValue == null) {
            timelineEnd
        } else {
            selectedValue.sensorValue!!.timestamp + this.asSampleResolution().asDuration() / 2
        }
        return asVisibleGraphTimePeriod(visibleRangeReferencePoint)
    }

    /**
     * Callable without arguments to re-derive the overview and overlay for the current window. The
     * loaders pass false for the second argument so that refreshing after a fetch cannot start
     * another fetch.
     */
    fun onGraphVisibleRangeChanged(
        visibleRange: ClosedRange<Instant> = _screenState.value.visibleRange,
        shouldUpdateToLoadTimeRange: Boolean = true,
    ) {
        _screenState.tryEmit(
            _screenState.value.copy(
                graphOverviewState = getGraphOverview(visibleRange = visibleRange),
                visibleRange = visibleRange,
                graphOverlayState = getOverlayState(visibleRange)
            )
        )

        if (shouldUpdateToLoadTimeRange) updateToLoadTimeRange(visibleRange)
    }

    /**
     * Only runs once something has loaded, because until then the initial range is still in
     * flight.
     */
    private fun updateToLoadTimeRange(visibleRange: ClosedRange<Instant>) {
        loadedTimeRange?.let { loadedTimeRange ->
            val newToLoadTimeRange = getToLoadTimeRange(
                visibleRange = visibleRange,
                loadedDataRange = loadedTimeRange,
                segmentStart = getSegmentStarted(),
                timelineEnd = timelineEnd,
                graphTimeSpan = getCurrentTimeSpan(),
                loadMoreTimeUnits = 4,
            )

            // A new fetch starts only for a range that is not already loaded and differs from the
            // pending one. Each fetch cancels the job before it, so re-requesting the same range
            // on every scroll tick would keep restarting it.
            if (newToLoadTimeRange != null &&
                !loadedTimeRange.contains(newToLoadTimeRange) &&
                newToLoadTimeRange != this.toLoadTimeRange
            ) {
                toLoadTimeRange = newToLoadTimeRange
                loadGraphData()
            }
        }
    }

    /**
     * Tracking runs first because it compares the new selection with the one still in state.
     */
    fun onSelectedValueChanged(
        selectedValue: SelectedGraphValue?,
        deselectionTrigger: GraphMarkerDeselectionTrigger? = null,
    ) {
        trackGraphPointSelectEvent(selectedValue)

        _screenState.tryEmit(_screenState.value.copy(selectedValue = selectedValue))
        if (selectedValue == null && deselectionTrigger != null) trackDeselectionEvent(deselectionTrigger)
        // A deselection always tells the graph to clear its marker. The deselect event is tracked
        // only when a trigger is supplied.
        if (selectedValue == null) emit(SensorValuesGraphEvent.ClearSelectedValue)
    }

    private fun trackDeselectionEvent(trigger: GraphMarkerDeselectionTrigger) {
        eventTracker.track(
            DeviceSensorGraphPointDeselectEvent(
                trigger = trigger.asDeviceSensorGraphPointDeselectEventTrigger()
            )
        )
    }

    fun onShowAvailableDataClicked() {
        eventTracker.track(DeviceSensorAvailableDataShowEvent)

        // Centres on the last loaded sample with an animation. If nothing is loaded, only the
        // tracking event is sent.
        screenState.value.graphState.sensorValues?.values?.lastOrNull()?.timestamp?.let {
            emit(SensorValuesGraphEvent.CenterAnimatedOn(it))
        }
    }

    /**
     * The stored value and the state change together, so the choice survives the next screen
     * instance for this sensor type.
     */
    fun onThresholdsToggled(isOn: Boolean) {
        trackToggleEvent(DeviceSensorToggleEvent.Name.THRESHOLDS, isOn)
        keyValueStorage.setBoolean("graph.show-thresholds-$sensorType", isOn)
        _screenState.tryEmit(
            _screenState.value.copy(
                graphState = _screenState.value.graphState.copy(shouldShowThresholds = isOn),
            )
        )
    }

    fun onMinMaxValuesToggled(isOn: Boolean) {
        trackToggleEvent(DeviceSensorToggleEvent.Name.MIN_MAX, isOn)
        keyValueStorage.setBoolean("graph.show-min-max-values-$sensorType", isOn)
        _screenState.tryEmit(
            _screenState.value.copy(
                graphState = _screenState.value.graphState.copy(showMinMaxValues = isOn),
            )
        )
    }
    /**
     * Same pattern as the other toggles, but for per-threshold colouring of the graph line.
     */
    fun onColoredGraphsToggled(isOn: Boolean) {
        trackToggleEvent(DeviceSensorToggleEvent.Name.COLORS, isOn)
        keyValueStorage.setBoolean("graph.show-colored-graphs-$sensorType", isOn)
        _screenState.tryEmit(
            _screenState.value.copy(
                graphState = _screenState.value.graphState.copy(showColors = isOn),
            )
        )
    }

    private fun trackToggleEvent(name: DeviceSensorToggleEvent.Name, isOn: Boolean) {
        eventTracker.track(
            DeviceSensorToggleEvent(
                name = name,
                state = isOn.asDeviceSensorToggleEventState(),
                trackingDeviceType = deviceId.asDeviceType().asTrackingDeviceType(),
            )
        )
    }

    /**
     * Summarises the samples inside the visible window. It returns null when there are no values,
     * none fall in the window, or no average can be computed.
     */
    private fun getGraphOverview(
        segmentSensorValues: SegmentSensorValues? = screenState.value.graphState.sensorValues?.copy(),
        visibleRange: ClosedRange<Instant>,
    ): GraphOverviewState? {
        if (segmentSensorValues?.values == null) return null

        // Values are kept sorted by timestamp, so everything between the first and last visible
        // index is visible. For samples at t1..t5 with t2..t4 visible, the indices are 1 and 3 and
        // subList(1, 4) holds three samples.
        val startIndex = segmentSensorValues.values.indexOfFirst { visibleRange.contains(it.timestamp) }
        val endIndex = segmentSensorValues.values.indexOfLast { visibleRange.contains(it.timestamp) }

        if (startIndex == -1 || endIndex == -1 || endIndex < startIndex) {
            return null
        }

        val visibleValues = segmentSensorValues.values.subList(startIndex, endIndex + 1)
        val averageValue = visibleValues.generateAverageValue() ?: return null
        val thresholdLevel = segmentSensorValues.getThresholdLevel(value = averageValue)
        val unit = segmentSensorValues.unit
        val sensor = segmentSensorValues.sensor
        // Min and max use each bucket's low and high values, not the bucket averages, so the
        // overview spans the full recorded extremes.
        val minValue = visibleValues.minOf { it.lowValue }
        val maxValue = visibleValues.maxOf { it.highValue }

        return GraphOverviewState(
            sensorUnit = unit,
            sensorType = sensor,
            min = minValue,
            max = maxValue,
            average = averageValue,
            averageThresholdLevel = thresholdLevel,
        )
    }

    /**
     * Keeps the current overlay until a segment, a loaded range and values all exist, and never
     * replaces Error or Loading here. After a fetch the loaders set the overlay to null or Error
     * before calling this.
     */
    private fun getOverlayState(visibleRange: ClosedRange<Instant>): GraphOverlayState? {
        val state = screenState.value.graphOverlayState
        val segment = segment
        val loadedTimeRange = loadedTimeRange
        // Placeholder points from unavailable and collecting areas count as data, so a window
        // covering only such areas shows no overlay.
        val unavailableValues = screenState.value.graphState.unavailableAreas.flatMap { it.values }
        val collectingValues = screenState.value.graphState.collectingAreas.flatMap { it.values }
        val allSensorValues = screenState.value.graphState.sensorValues?.values?.let {
            it + unavailableValues + collectingValues
        }

        return if (segment == null ||
            loadedTimeRange == null ||
            allSensorValues == null ||
            state is GraphOverlayState.Error || state is GraphOverlayState.Loading
        ) {
            state
        } else {
            // Any point in the window, real or placeholder, hides the overlay.
            if (allSensorValues.hasVisibleValues(visibleRange)) return null

            return when {
                // When the whole segment up to timelineEnd is loaded and there are no points, the
                // segment is empty. Otherwise the window just misses data, and the jump-to-data
                // option is offered only if data exists earlier and none exists later.
                loadedTimeRange.entireSegmentLoaded(segment) && allSensorValues.isEmpty() -> GraphOverlayState.EmptySegment
                else -> GraphOverlayState.NoVisibleData(
                    canShowAvailableData = allSensorValues.hasValuesBeforeVisibleRange(visibleRange) &&
                        allSensorValues.hasValuesAfterVisibleRange(visibleRange).not(),
                )
            }
        }
    }

    private fun List<SegmentSensorValue>.hasVisibleValues(visibleRange: ClosedRange<Instant>) =
        any { visibleRange.contains(it.timestamp) }

    /**
     * Exact equality, so a loaded range that starts one instant after the segment start does not
     * count as the entire segment.
     */
    private fun ClosedRange<Instant>.entireSegmentLoaded(segment: Segment) =
        this == (segment.started..timelineEnd)

    private fun List<SegmentSensorValue>.hasValuesBeforeVisibleRange(visibleRange: ClosedRange<Instant>) =
        any { it.timestamp < visibleRange.start }

    private fun List<SegmentSensorValue>.hasValuesAfterVisibleRange(visibleRange: ClosedRange<Instant>) =
        any { it.timestamp > visibleRange.endInclusive }

    /**
     * Keeps the device in state for as long as the scope lives, refreshing on every emission of
     * the device flow.
     */
    private fun observeDevice() {
        coroutineScope.launch {
            getDeviceUseCase
                .flow(deviceId)
                .collect { device ->
                    _screenState.tryEmit(_screenState.value.copy(device = device))
                }
        }
    }

    /**
     * A failure is ignored: the list stays null and sensor switching stays unavailable.
     */
    private fun getDeviceSensorInfoList() {
        coroutineScope.launch {
            runCatching {
                getDeviceSensorInfoListUseCase.run(deviceId)
            }.onSuccess { sensorInfoList ->
                this@DeviceSensorViewModel.sensorInfoList = sensorInfoList
            }
        }
    }

    /**
     * Shows Loading first. Without a segment it fetches one, and the segment setter then starts
     * the sample fetch. With a segment it loads samples directly.
     */
    fun loadGraphData() {
        _screenState.tryEmit(value = _screenState.value.copy(graphOverlayState = GraphOverlayState.Loading))

        val primarySegment = segment
        when {
            primarySegment != null -> {
                if (deviceId.asDeviceType().platform.isPreviousSegmentsSupported()) {
                    loadAllSensorValues()
                } else {
                    loadSensorValues(primarySegment)
                }
            }
            else -> loadSegment()
        }
    }

    /**
     * Platforms that support previous segments start from the oldest segment, so history loads
     * back to it. Others use only the active segment.
     */
    private fun loadSegment() {
        coroutineScope.launch {
            runCatching {
                val toLoadDataRange = getToLoadDataRange(getCurrentTimeSpan())
                val segment = if (deviceId.asDeviceType().platform.isPreviousSegmentsSupported()) getOldestSegmentUseCase.run(deviceId = deviceId)
                else getActiveSegmentUseCase.run(deviceId = deviceId)

                segment
            }.onFailure {
                // A failed segment request leaves segment null, so the next loadGraphData call
                // tries again.
                _screenState.tryEmit(_screenState.value.copy(graphOverlayState = GraphOverlayState.Error))
            }.onSuccess {
                segment = it
            }
        }
    }

    /**
     * Shared by both loaders, so starting either cancels whichever fetch was running.
     */
    private var loadSensorValuesJob: Job? = null

    /**
     * The range is captured before launching, so a later change to toLoadTimeRange does not alter
     * this request.
     */
    private fun loadSensorValues(segment: Segment) {
        val toLoadTimeRange = this.toLoadTimeRange ?: return

        loadSensorValuesJob?.cancel()
        loadSensorValuesJob = coroutineScope.launch {
            val initialSensorValues = _screenState.value.graphState.sensorValues
            val newSensorValues = runCatching {
                getSegmentSensorValuesUseCase.run(
                    segmentId = segment.segmentId,
                    sensorType = _screenState.value.sensorType,
                    startDate = toLoadTimeRange.start,
                    endDate = toLoadTimeRange.endInclusive.asUtcDateTime(),
                    resolution = getCurrentTimeSpan().asSampleResolution(),
                )
            }.getOrNull()
                ?.let { if (isAirRatingSensor(_screenState.value.sensorType)) it else it.withThresholdLevelUnknown() }

            // If this job was cancelled during the request, for example by a sensor switch, the
            // result is dropped so that it cannot mix into the new sensor's state.
            if (!isActive) return@launch

            // New samples go before the old ones, then toSet drops exact duplicates from
            // overlapping fetches and sortedBy restores time order. A failed fetch keeps the old
            // samples.
            val combinedSensorValues = when {
                initialSensorValues == null -> newSensorValues
                newSensorValues == null -> initialSensorValues
                else -> initialSensorValues.copy(
                    values = (newSensorValues.values + initialSensorValues.values)
                        .toSet()
                        .toList()
                        .sortedBy { it.timestamp },
                )
            }
            // The loaded range grows only on success. A failed range stays pending, so a later
            // call retries it.
            newSensorValues?.let {
                val newLoadedTimeRange = loadedTimeRange?.mergeWith(toLoadTimeRange) ?: toLoadTimeRange
                loadedTimeRange = newLoadedTimeRange
                this@DeviceSensorViewModel.toLoadTimeRange = null
            }

            _screenState.tryEmit(
                _screenState.value.copy(
                    graphOverlayState = if (newSensorValues != null) null else GraphOverlayState.Error,
                    graphState = _screenState.value.graphState.copy(sensorValues = combinedSensorValues),
                )
            )
            // Recomputes the overview and overlay for the new data without queuing another fetch.
            onGraphVisibleRangeChanged(shouldUpdateToLoadTimeRange = false)
        }
    }

    /**
     * Loader for platforms with previous segments. It queries historical values by serial number
     * across segments, and also collects the segment details used for annotations and areas.
     */
    private fun loadAllSensorValues() {
        val toLoadTimeRange = this.toLoadTimeRange ?: return

        loadSensorValuesJob?.cancel()
        loadSensorValuesJob = coroutineScope.launch {
            val initialSensorValues = _screenState.value.graphState.sensorValues
            val newSensorValues: HistoricalSensorValues? = runCatching {
                getHistoricalSensorValuesUseCase.run(
                    serialNumber = deviceId.serialNumber,
                    sensorType = _screenState.value.sensorType,
                    startDate = toLoadTimeRange.start,
                    endDate = toLoadTimeRange.endInclusive,
                    resolution = getCurrentTimeSpan().asSampleResolution(),
                )
            }.getOrNull()
            if (newSensorValues != null) {
                // distinct keeps segments that appear in several overlapping responses only once.
                segments = (segments + newSensorValues.segments).distinct()
            }
            val newTransformedSensorValues: SegmentSensorValues? = newSensorValues?.let {
                if (isAirRatingSensor(_screenState.value.sensorType)) it.sensorValues else it.sensorValues.withThresholdLevelUnknown()
            }

            if (!isActive) return@launch

            val combinedSensorValues = when {
                // Unlike the single-segment loader, an empty existing list is replaced outright,
                // not merged.
                initialSensorValues == null || initialSensorValues.values.isEmpty() -> newTransformedSensorValues
                newTransformedSensorValues == null -> initialSensorValues
                else -> initialSensorValues.copy(
                    values = (newTransformedSensorValues.values + initialSensorValues.values)
                        .toSet()
                        .toList()
                        .sortedBy { it.timestamp },
                )
            }

            newTransformedSensorValues?.let {
                val newLoadedTimeRange = loadedTimeRange?.mergeWith(toLoadTimeRange) ?: toLoadTimeRange
                loadedTimeRange = newLoadedTimeRange
                this@DeviceSensorViewModel.toLoadTimeRange = null
            }

            _screenState.tryEmit(
                _screenState.value.copy(
                    graphOverlayState = if (newTransformedSensorValues != null) null else GraphOverlayState.Error,
                    graphState = _screenState.value.graphState.copy(sensorValues = combinedSensorValues),
                )
            )
            onGraphVisibleRangeChanged(shouldUpdateToLoadTimeRange = false)
        }
    }

    /**
     * The first start time is marked as a plain segment start and each later one as a boundary
     * between segments. For starts [s1, s2, s3], s1 gets SEGMENT_START and s2 and s3 get
     * SEGMENT_START_END.
     */
    private fun updateGraphAnnotations() {
        val measurementStartedList = segments.toMeasurementStartedList()
        val graphAnnotations = measurementStartedList.mapIndexed { index, value ->
            GraphAnnotation(
                timestamp = value,
                type = if (index == 0) AnnotationType.SEGMENT_START else AnnotationType.SEGMENT_START_END,
            )
        }
        // Unavailable areas are computed first, because collecting areas that overlap them are
        // dropped.
        val unavailableAreas = getUnavailableAreas()
        val collectingAreas = getCollectingAreas(unavailableAreas)

        _screenState.tryEmit(
            _screenState.value.copy(
                graphState = _screenState.value.graphState.copy(
                    annotations = graphAnnotations,
                    unavailableAreas = unavailableAreas,
                    collectingAreas = collectingAreas
                )
            )
        )
    }

    /**
     * Gaps in segment coverage are only computed within the loaded period. Each gap gets flat
     * placeholder points in the UNAVAILABLE state so the graph can draw it.
     */
    private fun getUnavailableAreas(): List<UnavailableArea> {
        loadedTimeRange?.toTimePeriod()?.let { loadedTimePeriod ->
            segments.getUnavailableAreas(loadedTimePeriod)?.let { unavailableTimePeriods ->
                return unavailableTimePeriods.map { timePeriod ->
                    UnavailableArea(
                        timePeriod = timePeriod,
                        values = getMockedValues(
                            timePeriod = timePeriod,
                            segmentAreaState = SegmentAreaState.UNAVAILABLE
                        )
                    )
                }
            }
        }

        return emptyList()
    }

    /**
     * Radon short-term average on supported platforms only: it marks the first 24 hours after each
     * measurement start as collecting, or as collected once that time has passed.
     */
    private fun getCollectingAreas(unavailableAreas: List<UnavailableArea>): List<CollectingArea> {
        val collectingDuration = 24.hours

        val currentTimeStamp = Clock.System.now()
        val collectingAreas = mutableListOf<CollectingArea>()

        val measurementStartedList = segments.takeIf {
            deviceId.asDeviceType().platform.isRadonCountdownSupported() && screenState.value.sensorType == SensorType.RADON_SHORT_TERM_AVG
        }?.toMeasurementStartedList()
        measurementStartedList?.forEachIndexed { index, segmentStartTime ->
            val nextSegmentStartTime = measurementStartedList.getOrNull(index + 1)
            // A segment followed by another within 24 hours ends one minute before the next start.
            // For starts 12 hours apart, the period is 11 h 59 min. Otherwise the period is the
            // full 24 hours if that much time has passed, or the time elapsed so far.
            val timePeriod = when {
                nextSegmentStartTime != null && nextSegmentStartTime - segmentStartTime < collectingDuration -> {
                    (nextSegmentStartTime - segmentStartTime) - 1.minutes
                }
                (currentTimeStamp - segmentStartTime).inWholeSeconds > collectingDuration.inWholeSeconds -> {
                    collectingDuration
                }
                else -> {
                    currentTimeStamp - segmentStartTime
                }
            }.let {
                // If createOrNull returns null, the check below matches no unavailable area and
                // nothing is added.
                TimePeriod.createOrNull(
                    since = segmentStartTime,
                    until = segmentStartTime + it,
                )
            }

            if (unavailableAreas.none { timePeriod?.intersectWith(it.timePeriod) != null }) {
                // More than 24 hours since the start makes the area COLLECTED, even when it was
                // cut short by the next segment.
                val segmentAreaState = if ((currentTimeStamp - segmentStartTime).inWholeSeconds > collectingDuration.inWholeSeconds) SegmentAreaState.COLLECTED else SegmentAreaState.COLLECTING
                timePeriod?.let { period ->
                    collectingAreas += CollectingArea(
                        timePeriod = period,
                        values = getMockedValues(
                            timePeriod = period,
                            segmentAreaState = segmentAreaState,
                        ),
                        segmentAreaState = segmentAreaState,
                    )
                }
            }
        }

        return collectingAreas
    }

    /**
     * Builds flat filler points for a period at the graph's sample spacing, all at the first
     * loaded sample's value, or 0.0 when nothing is loaded. For a 10-hour period at HOUR
     * resolution, this gives points at 0 h, 1 h through 9 h, and 10 h: eleven points.
     */
    private fun getMockedValues(timePeriod: TimePeriod, segmentAreaState: SegmentAreaState): List<SegmentSensorValue> {
        val firstValue = _screenState.value.graphState.sensorValues?.values?.firstOrNull()?.value ?: 0.0
        val mutableListSegment: MutableList<SegmentSensorValue> = mutableListOf()
        val graphSampleResolution = getCurrentTimeSpan().asSampleResolution()
        val graphSampleResolutionDuration = when (graphSampleResolution) {
            SampleResolution.DAY -> 1.days
            SampleResolution.HOUR -> 1.hours
            SampleResolution.FOUR_HOURS -> 4.hours
            SampleResolution.THREE_DAYS -> 3.days
            SampleResolution.WEEK -> 7.days
            // FULL resolution uses one-hour spacing for filler points.
            SampleResolution.FULL -> 1.hours
        }
        var currentTimeInstant = timePeriod.since + graphSampleResolutionDuration

        // The start and end points are always added, so even a period shorter than one step gets
        // two points.
        mutableListSegment.add(
            SegmentSensorValue(
                timestamp = timePeriod.since,
                value = firstValue,
                lowValue = firstValue,
                highValue = firstValue,
                thresholdBreached = ThresholdLevel.UNKNOWN,
                segmentAreaState = segmentAreaState,
            )
        )

        while (currentTimeInstant < timePeriod.until) {
            mutableListSegment.add(
                SegmentSensorValue(
                    timestamp = currentTimeInstant,
                    value = firstValue,
                    lowValue = firstValue,
                    highValue = firstValue,
                    thresholdBreached = ThresholdLevel.UNKNOWN,
                    segmentAreaState = segmentAreaState,
                )
            )
            currentTimeInstant += graphSampleResolutionDuration
        }

        mutableListSegment.add(
            SegmentSensorValue(
                timestamp = timePeriod.until,
                value = firstValue,
                lowValue = firstValue,
                highValue = firstValue,
                thresholdBreached = ThresholdLevel.UNKNOWN,
                segmentAreaState = segmentAreaState,
            )
        )
        return mutableListSegment
    }

    // Start times deduplicated per minute, in ascending order
    private fun List<SegmentDetails>.toMeasurementStartedList() =
        mapNotNull { it.measurementStarted ?: it.started }
            .distinctBy { it.epochSeconds / 60 }
            .sorted()

    /**
     * Prefers the measurement start over the segment start. It is null until a segment has loaded.
     */
    private fun getSegmentStarted(): Instant? {
        segment?.measurementStarted?.let { return it }
        segment?.let { return it.started }

        return null
    }

    /**
     * Starts at whichever is earlier, the segment start or the visible window start, and keeps the
     * current timelineEnd. If the segment began 40 days before the end and the window covers 30
     * days, the range starts 40 days back.
     */
    private fun GraphTimeSpan.asGraphTimeRange(): ClosedRange<Instant> {
        val segmentStart = getSegmentStarted()
        val timelineEnd = timelineEnd
        val visibleGraphTimePeriod = asVisibleGraphTimePeriod(timelineEnd)
        val start = segmentStart?.let {
            minOf(segmentStart, visibleGraphTimePeriod.start)
        } ?: visibleGraphTimePeriod.start

        return start..timelineEnd
    }

    /**
     * Each event is sent from its own coroutine, so a suspended emit never blocks the caller.
     */
    private fun emit(event: SensorValuesGraphEvent) {
        coroutineScope.launch {
            _events.emit(event)
        }
    }

    /**
     * Used for non-air-rating sensors so their samples carry no threshold level.
     */
    private fun SegmentSensorValues.withThresholdLevelUnknown(): SegmentSensorValues =
        copy(values = values.map { it.copy(thresholdBreached = ThresholdLevel.UNKNOWN) })
}

/**
 * Maximum gap between graph points before a break, derived from the span's sample resolution.
 */
private fun GraphTimeSpan.asMaxGraphValueTimeGap() = asSampleResolution().asMaxGraphValueTimeGap()

/**
 * The range used before any segment is known: it ends at the given instant and reaches back by
 * whatever the minus helper derives from GraphTimeSpan.MONTH and 120.
 */
private fun initialGraphTimeRange(timelineEnd: Instant): ClosedRange<Instant> =
    timelineEnd.minus(GraphTimeSpan.MONTH, 120) .. timelineEnd
