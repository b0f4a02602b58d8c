/*
 * Shows one device sensor's readings as a graph screen. The outer DeviceSensorScreen collects the
 * view model's state and passes it, the view model's event flow and its handlers to a stateless
 * overload. That overload turns the overlay state into a snackbar and lays out a Scaffold: a
 * time-span selector and sensor switcher on top, the graph in the middle, and below it either a
 * summary card or the selected-value card, plus an options card. GraphBox stacks the graph, its
 * loading or no-data overlay and the marker of the selected value. mockScreenState builds a sample
 * temperature state with a selected value.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cymetor.app.R
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.state.ErrorState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.state.asSnackbarState
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.compose.OverflowingColumn
import com.cymetor.shared.converter.asShortDateFormat
import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.converter.asMaxGraphValueTimeGap
import com.cymetor.shared.domain.model.GraphMarkerDeselectionTrigger
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorGraphState
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorScreenState
import com.cymetor.shared.ui.screen.deviceSensor.GraphOverlayState
import com.cymetor.shared.ui.screen.deviceSensor.GraphOverviewState
import com.cymetor.shared.ui.screen.deviceSensor.SelectedGraphValue
import com.cymetor.shared.ui.screen.deviceSensor.SensorValuesGraphEvent
import com.cymetor.shared.util.dateTime.asVisibleGraphTimePeriod
import com.cymetor.shared.util.dateTime.minus
import com.cymetor.shared.util.dateTime.now

import kotlin.ranges.ClosedRange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

@Composable
fun DeviceSensorScreen(
    viewModel: DeviceSensorViewModel,
    closeScreen: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Because
    // of the `by` delegate, every new state emitted by the view model recomposes this screen.
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()

    // The flow is not collected here; it is handed down through GraphBox to SensorValuesGraph.
    val events = viewModel.events
    // The arguments are positional and must follow the parameter order of the overload below.
    // Several parameters share a type: three (Boolean) -> Unit toggles and several () -> Unit
    // handlers. Reordering either list would swap handlers without a compile error.
    DeviceSensorScreen(
        screenState,
        events,
        closeScreen,
        viewModel::onGraphTimeSpanClicked,
        viewModel::onGraphVisibleRangeChanged,
        viewModel::onSelectedValueChanged,
        viewModel::onShowAvailableDataClicked,
        viewModel::onThresholdsToggled,
        viewModel::onMinMaxValuesToggled,
        viewModel::onColoredGraphsToggled,
        viewModel::changeToPreviousSensorType,
        viewModel::changeToNextSensorType,
        viewModel::loadGraphData
    )
}

/**
 * Holds only UI-local objects (coroutine scope, snackbar state, bring-into-view requester).
 * Everything else comes in as the screen state or a callback.
 */
@Composable
internal fun DeviceSensorScreen(
    screenState: DeviceSensorScreenState,
    events: Flow<SensorValuesGraphEvent>,
    closeScreen: () -> Unit,
    onGraphTimeSpanClicked: (GraphTimeSpan) -> Unit,
    onGraphVisibleRangeChanged: (ClosedRange<Instant>) -> Unit,
    onSelectedValueChanged: (SelectedGraphValue?, GraphMarkerDeselectionTrigger?) -> Unit,
    onShowAvailableDataClicked: () -> Unit,
    onThresholdsToggled: (Boolean) -> Unit,
    onMinMaxValuesToggled: (Boolean) -> Unit,
    onColoredGraphToggled: (Boolean) -> Unit,
    onChangeToPreviousSensorType: () -> Unit,
    onChangeToNextSensorType: () -> Unit,
    loadGraphData: () -> Unit
) {
    // Read once and shared by the time-span selector, the selected-value card and the options
    // card, so all three show the same span.
    val graphTimeSpan = screenState.graphTimeSpan
    // Tied to the composition, so an in-flight bringIntoView is cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Remembered, so recompositions reuse the same instance. The fields set below therefore
    // persist between recompositions until overwritten. Its host state is the one
    // SnackbarHostDataState renders.
    val snackbarState = remember { SnackbarDataState(hostState = SnackbarHostState()) }
    // Built on the same host state and scope as the snackbar host, so presented snackbars appear
    // in this Scaffold.
    val snackbarPresenter = rememberSnackbarPresenter(snackbarState.hostState, scope)
    // Remembered so the requester attached to the options card's modifier is the same one used in
    // onExpansionChanged.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // This runs during composition rather than in an effect, so present or dismiss is called on
    // each recomposition. Loading, NoVisibleData, EmptySegment and any other overlay fall to else
    // and dismiss whatever snackbar is showing.
    when (val overlayState = screenState.graphOverlayState) {
        is GraphOverlayState.Error -> {
            // Icon, subtitle and action are written to the shared snackbar state before
            // presenting, so the host shows them with this error.
            snackbarState.leading = Leading.VectorIcon(resId = R.drawable.ic_attention)
            snackbarState.subHeading = R.string.errorGenericSubtitle.asString()
            snackbarState.action = Action.Text(resId = R.string.tryAgainButtonTitle)
            // The retry callback is loadGraphData, so tapping the action requests the graph data
            // again.
            snackbarPresenter.present(ErrorState.genericError(onRetryClick = loadGraphData).asSnackbarState())
        }

        is GraphOverlayState.SensorCalibrating ->
            snackbarState.apply {
                leading = Leading.VectorIcon(resId = R.drawable.ic_attention)
                // The subheading is a plural string chosen by the number of days left (see
                // sensorCalibratingSubheading).
                subHeading = sensorCalibratingSubheading(overlayState.daysLeft)
                // Cleared because the remembered state would otherwise keep the retry action left
                // by an earlier Error branch.
                action = null
                // Indefinite, so it stays until the overlay state changes and the else branch
                // dismisses it.
                snackbarPresenter.present(
                    SnackbarState.Informative(
                        text = R.string.sensorCalibratingErrorHeading.asString(),
                        duration = SnackbarDuration.Indefinite
                    )
                )
            }

        else -> {
            snackbarPresenter.dismiss()
        }
    }

    // Only a loaded title is shown; otherwise the app bar stays empty
    val title = when (val titleState = screenState.title) {
        is AsyncOperationState.Success -> titleState.data
        else -> ""
    }

    // The content Box applies the Scaffold's padding, keeping the graph clear of the app bar and
    // snackbar area.
    Scaffold(
        topBar = {
            TitleAppBar(
                title = title,
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeScreen
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
        snackbarHost = {
            SnackbarHostDataState(snackbarHost = snackbarState)
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {
            // Receives the same minimum height that GraphBox enforces with heightIn. Graph
            // selections report a null trigger. A tap on the marker reports MARKER, and a tap on
            // the selected-value card reports CARD, both with a null value. With no selected value
            // the bottom shows the summary from graphOverviewState. Otherwise it shows that
            // value's card along with the segment values and device.
            OverflowingColumn(
                minFlexibleHeight = Size.Graph.MIN_HEIGHT,
                fixedTopContent = {
                    TimeSpanSelector(
                        timeSpan = graphTimeSpan,
                        onGraphTimeSpanClicked = onGraphTimeSpanClicked
                    )
                    CycleSensors(
                        screenState = screenState,
                        onChangeToPreviousSensorType = onChangeToPreviousSensorType,
                        onChangeToNextSensorType = onChangeToNextSensorType
                    )
                },
                flexibleMiddleContent = {
                    GraphBox(
                        screenState = screenState,
                        events = events,
                        onGraphVisibleRangeChanged = onGraphVisibleRangeChanged,
                        onSelectedValueChanged = { value -> onSelectedValueChanged(value, null) },
                        onShowAvailableDataClicked = onShowAvailableDataClicked,
                        onMarkerDeselected = {
                            onSelectedValueChanged(null, GraphMarkerDeselectionTrigger.MARKER)
                        }
                    )
                },
                fixedBottomContent = {
                    val selectedValue = screenState.selectedValue

                    if (selectedValue == null)
                        GraphOverviewCard(
                            showColors = screenState.graphState.showColors,
                            sensorType = screenState.sensorType,
                            dateFormatterType = screenState.dateFormatterType(),
                            state = screenState.graphOverviewState
                        )
                    else
                        GraphOverviewCard(
                            showColors = screenState.graphState.showColors,
                            timeSpan = graphTimeSpan,
                            sensorType = screenState.sensorType,
                            dateFormatterType = screenState.dateFormatterType(),
                            selectedValue = selectedValue,
                            radonValues = screenState.graphState.sensorValues,
                            device = screenState.device,
                            onClick = {
                                onSelectedValueChanged(null, GraphMarkerDeselectionTrigger.CARD)
                            }
                        )
                    GraphOptionsCard(
                        timeSpan = graphTimeSpan,
                        screenState = screenState,
                        thresholdsSwitchEnabled = screenState.graphState.thresholdsSwitchEnabled,
                        onThresholdsToggled = onThresholdsToggled,
                        onMinMaxValuesToggled = onMinMaxValuesToggled,
                        onColoredGraphToggled = onColoredGraphToggled,
                        onExpansionChanged = { isExpanded ->
                            scope.launch {
                                // Only expansion scrolls; on collapse the launched coroutine ends
                                // at once.
                                if (isExpanded) {
                                    // bringIntoView suspends, hence scope.launch. It scrolls the
                                    // options card, which carries the requester modifier, into
                                    // view in its scrollable parent.
                                    bringIntoViewRequester.bringIntoView()
                                }
                            }
                        },
                        modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester)
                    )
                }
            )
        }
    }
}

/**
 * The graph with what lies over it: a spinner while loading, a note when nothing is in view (with
 * a button to the newest data when there is some before the view), and the marker of the selected
 * value, which deselects it when tapped.
 */
@Composable
private fun GraphBox(
    screenState: DeviceSensorScreenState,
    events: Flow<SensorValuesGraphEvent>,
    onGraphVisibleRangeChanged: (ClosedRange<Instant>) -> Unit,
    onSelectedValueChanged: (SelectedGraphValue) -> Unit,
    onShowAvailableDataClicked: () -> Unit,
    onMarkerDeselected: () -> Unit,
) {
    // Box draws later children on top, so the overlay and marker lie above the graph. Centering
    // applies to the spinner and no-data text; the marker sets its own alignment.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Size.Graph.MIN_HEIGHT),
        contentAlignment = Alignment.Center,
    ) {
        // Receives the view model's event flow and reports visible-range and selection changes
        // upward.
        SensorValuesGraph(
            onVisibleRangeChanged = onGraphVisibleRangeChanged,
            onSelectedValueChanged = onSelectedValueChanged,
            graphState = screenState.graphState,
            graphTimeSpan = screenState.graphTimeSpan,
            events = events,
            sensorType = screenState.sensorType,
        )
        // Error and SensorCalibrating fall to else here, because the screen shows them as
        // snackbars.
        when (val overlayState = screenState.graphOverlayState) {
            is GraphOverlayState.Loading -> CircularProgressIndicator()
            is GraphOverlayState.NoVisibleData -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = R.string.noDataAvailable.asString(), style = MaterialTheme.typography.bodyMedium)
                // The button appears only when the state allows it; otherwise only the no-data
                // text is shown.
                if (overlayState.canShowAvailableData) {
                    TextButton(onClick = onShowAvailableDataClicked) {
                        Text(text = R.string.showAvailableData.asString())
                    }
                }
            }
            is GraphOverlayState.EmptySegment ->
                Text(text = R.string.noDataAvailable.asString(), style = MaterialTheme.typography.bodyMedium)
            else -> Unit
        }
        // The marker exists only while a value is selected. Its color comes from
        // DeviceSensorsColor, given the color switch, the selected value, the sensor type and the
        // segment values.
        screenState.selectedValue?.let { selected ->
            val markerColor = DeviceSensorsColor.forSelectedValueMarker(
                showColors = screenState.graphState.showColors,
                value = selected.sensorValue.value,
                sensorType = screenState.sensorType,
                segmentSensorValues = screenState.graphState.sensorValues,
            )
            // The dp radius is converted to pixels because the offset lambda works in pixels, like
            // xPos and yPos.
            val radiusPx = with(LocalDensity.current) { Size.Graph.Marker.CIRCLE_RADIUS.toPx() }
            // TopStart overrides the Box's centering, so the offset is measured from the top-left
            // corner. Subtracting the radius centers the circle on the point. With an 8 dp radius
            // at density 2 (16 px) and a point of (450, 300), the offset is (434, 284). The 32 px
            // circle then spans 434..466 and 284..316. clickable comes last, so the tap area is
            // the circle itself.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset { IntOffset((selected.xPos - radiusPx).roundToInt(), (selected.yPos - radiusPx).roundToInt()) }
                    .size(Size.Graph.Marker.CIRCLE_RADIUS * 2)
                    .shadow(Size.Graph.Marker.CIRCLE_ELEVATION, CircleShape)
                    .background(markerColor, CircleShape)
                    .border(Size.Graph.Marker.CIRCLE_BORDER_WIDTH, MaterialTheme.colorScheme.surface, CircleShape)
                    .clickable(onClick = onMarkerDeselected)
            )
        }
    }
}

/**
 * A composable because pluralStringResource reads resources from the composition. daysLeft serves
 * as both the plural quantity and the format argument. Joining a one-element list with an empty
 * separator returns that same string.
 */
@Composable
private fun sensorCalibratingSubheading(daysLeft: Int) =
    listOf(
        pluralStringResource(
            R.plurals.sensorCalibrationDisabledDays,
            daysLeft,
            daysLeft
        )
    ).joinToString(separator = "")

@Composable
private fun DeviceSensorScreenPreview() {
    CymetorTheme {
    }
}

/**
 * Sample state for a week of temperature readings. The overview reads min 22, max 28, average 24,
 * and the selected value reads 25 (low 22, high 28). Because the overlay is Loading, GraphBox
 * shows the spinner with the marker at (450, 300). With a selected value, the bottom shows the
 * selected-value card. The value lists are empty, and now() is called separately for each range
 * end.
 */
internal fun mockScreenState() = DeviceSensorScreenState(
    title = AsyncOperationState.Success("Living Room"),
    graphTimeSpan = GraphTimeSpan.WEEK,
    sensorType = SensorType.TEMP,
    graphOverviewState = GraphOverviewState(
        sensorUnit = SensorUnit.C,
        sensorType = SensorType.TEMP,
        min = 22.0,
        max = 28.0,
        average = 24.0,
        averageThresholdLevel = ThresholdLevel.HIGH_WARN,
    ),
    visibleRange = now().minus(GraphTimeSpan.WEEK).rangeTo(now()),
    selectedValue = SelectedGraphValue(
        sensorUnit = SensorUnit.C,
        sensorType = SensorType.TEMP,
        sensorValue = SegmentSensorValue(
            timestamp = now(),
            value = 25.0,
            highValue = 28.0,
            lowValue = 22.0,
            thresholdBreached = ThresholdLevel.HIGH,
        ),
        xPos = 450f,
        yPos = 300f
    ),
    graphOverlayState = GraphOverlayState.Loading,
    graphState = DeviceSensorGraphState(
        graphTimeRange = now().rangeTo(now()),
        visibleTimePeriod = GraphTimeSpan.WEEK.asVisibleGraphTimePeriod(),
        dateFormat = GraphTimeSpan.WEEK.asShortDateFormat(),
        maxValueTimeGap = GraphTimeSpan.WEEK.asSampleResolution().asMaxGraphValueTimeGap(),
        sensorValues = SegmentSensorValues(
            unit = SensorUnit.C,
            sensor = SensorType.TEMP,
            thresholds = emptyList(),
            values = emptyList()
        ),
        showColors = true,
        annotations = emptyList(),
        unavailableAreas = emptyList(),
        collectingAreas = emptyList(),
    ),
    previousSensorType = SensorType.HUMIDITY,
    nextSensorType = SensorType.MOLD,
    isAirRatingSensor = false,
)
