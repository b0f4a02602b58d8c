/*
 * Hosts a SparklineChart Android view in Compose to draw one sensor's graph over a one-day span.
 * The factory builds the view with theme, unit, sensor type, state and click handler. The update
 * block then feeds the current sensor type and graph state to that same view through showData
 * whenever it runs.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.cymetor.app.ui.screen.deviceSensor.chart.SparklineChart
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.fadingEdge
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.ui.screen.deviceSensor.SparklineGraphState

@Composable
fun SparkLineGraph(
    graphState: SparklineGraphState,
    sensorType: SensorType,
    sensorUnit: SensorUnit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Fixed to one day and shared by the factory and update, so initial and refreshed data use the
    // same span.
    val timeSpan = GraphTimeSpan.DAY
    // True only for the DARK theme; any other theme value builds a light chart.
    val isDesiredTheme = LocalTheme.current == Theme.DARK
    // The chart view is recreated whenever the theme or the unit changes
    key(isDesiredTheme, sensorUnit) {
        // Changes to sensorType or graphState reach the existing view only through update, while
        // onClick is read once, at construction.
        AndroidView(
            factory = { context ->
                val view = SparklineChart(
                    context = context,
                    isDarkTheme = isDesiredTheme,
                    sensorType = sensorType,
                    sensorUnit = sensorUnit,
                    graphState = graphState,
                    graphTimeSpan = timeSpan,
                    onClick = onClick
                )
                view.setVisibility(0)
                view
            },
            modifier = modifier
                .fadingEdge(
                    Brush.horizontalGradient(
                        0f to Color.Transparent,
                        0.5f to Color.Black,
                        1f to Color.Black,
                    )
                )
                .fillMaxSize(),
            update = { view ->
                view.showData(sensorType, graphState, graphTimeSpan = timeSpan)
            }
        )
    }
}
