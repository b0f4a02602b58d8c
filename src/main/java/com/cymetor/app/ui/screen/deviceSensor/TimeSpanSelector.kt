/*
 * Shows a five-segment control for picking the graph's time span. The highlighted segment comes
 * only from the timeSpan argument, and a tap only reports its span through onGraphTimeSpanClicked.
 * The selection therefore moves only when the caller passes the new span back in. The fill colour
 * follows the current light or dark theme.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleSegmentedControl
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.state.ButtonState
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.model.GraphTimeSpan

@Composable
fun TimeSpanSelector(
    timeSpan: GraphTimeSpan,
    onGraphTimeSpanClicked: (GraphTimeSpan) -> Unit,
    modifier: Modifier = Modifier
) {

    // The order of this list sets each segment's index, so it must match the indices in
    // selectedIndex below.
    SimpleSegmentedControl(buttons =
        listOf(
            ButtonState(R.string.deviceSensorSegmentThreeHours) {
                // Only reports the span; this composable keeps no selection state of its own.
                onGraphTimeSpanClicked(GraphTimeSpan.THREE_HOURS)
            },
            ButtonState(R.string.deviceSensorSegmentDay) {
                onGraphTimeSpanClicked(GraphTimeSpan.DAY)
            },
            ButtonState(R.string.deviceSensorSegmentWeek) {
                onGraphTimeSpanClicked(GraphTimeSpan.WEEK)
            },
            ButtonState(R.string.deviceSensorSegmentMonth) {
                onGraphTimeSpanClicked(GraphTimeSpan.MONTH)
            },
            ButtonState(R.string.deviceSensorSegmentYear) {
                onGraphTimeSpanClicked(GraphTimeSpan.YEAR)
            }
        ),
        selectedIndex = when (timeSpan) {
            // As an expression over the enum this when must stay exhaustive, so a new
            // GraphTimeSpan fails to compile until it gets an index here and a button above.
            GraphTimeSpan.THREE_HOURS -> 0
            GraphTimeSpan.DAY -> 1
            GraphTimeSpan.WEEK -> 2
            GraphTimeSpan.MONTH -> 3
            GraphTimeSpan.YEAR -> 4
        },
        modifier = modifier.padding(Size.DOUBLE_SPACING),
        backgroundColor = LocalTheme.current.let { theme ->
            when (theme) {
                // Exhaustive over Theme, so each theme needs its own fill colour.
                Theme.LIGHT -> CymetorColors.SimpleSegmentedControl.FILL_COLOR_ON_SURFACE
                Theme.DARK -> CymetorColors.SimpleSegmentedControl.FILL_COLOR_ON_SURFACE_DARK
            }
        }
    )
}
