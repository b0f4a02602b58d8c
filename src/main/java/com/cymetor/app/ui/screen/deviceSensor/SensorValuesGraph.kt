/*
 * Hosts the view-based SensorValuesChart inside Compose through AndroidView. It builds the chart
 * once for each theme, passing the surface colour, density, a time format that follows the device
 * setting, the callbacks and the event flow. On every recomposition it then pushes the current
 * sensor type, graph state and time span into the view through showData.
 */
package com.cymetor.app.ui.screen.deviceSensor

import android.text.format.DateFormat
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import com.cymetor.app.ui.screen.deviceSensor.chart.SensorValuesChart
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorGraphState
import com.cymetor.shared.ui.screen.deviceSensor.SelectedGraphValue
import com.cymetor.shared.ui.screen.deviceSensor.SensorValuesGraphEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant
import kotlin.ranges.ClosedRange

@Composable
fun SensorValuesGraph(
    onVisibleRangeChanged: (visibleRange: ClosedRange<Instant>) -> Unit,
    onSelectedValueChanged: (selectedValue: SelectedGraphValue) -> Unit,
    graphState: DeviceSensorGraphState,
    graphTimeSpan: GraphTimeSpan,
    events: Flow<SensorValuesGraphEvent>,
    sensorType: SensorType,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // The same surface colour is passed as the chart's ARGB background and used as the Compose
    // background, so the two match.
    val color = androidx.compose.material3.MaterialTheme.colorScheme.surface
    val context = LocalContext.current
    val theme = LocalTheme.current
    // Follows the device's 24-hour setting. Otherwise it uses a 12-hour clock with an AM/PM
    // marker.
    val timeFormat = if (DateFormat.is24HourFormat(context)) {
        "HH:mm"
    } else {
        "hh:mm a"
    }
    // The chart view is recreated whenever the theme changes.
    key(theme) {
        // The factory runs only when the view is created for this key. Values captured in it, such
        // as the colour, callbacks, time format and events, stay as they were until the theme
        // changes. Only update re-applies the sensor type, graph state and time span.
        AndroidView(
            factory = { viewContext ->
                SensorValuesChart(
                    context = viewContext,
                    backgroundColor = color.toArgb(),
                    theme = theme,
                    onSelectedValueChanged = onSelectedValueChanged,
                    density = density,
                    onVisibleRangeChanged = onVisibleRangeChanged,
                    sensorType = sensorType,
                    graphState = graphState,
                    graphTimeSpan = graphTimeSpan,
                    timeFormat = timeFormat,
                    events = events
                ).apply { visibility = View.VISIBLE }
            },
            modifier = modifier
                .fillMaxSize()
                .background(color),
            update = { view ->
                view.showData(
                    sensorType = sensorType,
                    state = graphState,
                    graphTimeSpan = graphTimeSpan
                )
            }
        )
    }
}
