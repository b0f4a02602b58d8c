/*
 * Renders a collapsible card of graph display options: a header row opens and closes it, and the
 * expanded body shows three switch rows. Switch positions are read from screenState.graphState,
 * and each toggle is only forwarded to the caller's callback, so a switch moves only once the
 * caller updates that state. The time span decides whether the min/max switch is usable, while the
 * thresholds and colored-graph switches share the single thresholdsSwitchEnabled flag.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cymetor.app.R
import com.cymetor.app.ui.component.ExpandableCard
import com.cymetor.app.ui.component.SimpleRowItem
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OutlinedThemedCard
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorScreenState

@Composable
fun GraphOptionsCard(
    timeSpan: GraphTimeSpan,
    screenState: DeviceSensorScreenState,
    thresholdsSwitchEnabled: Boolean,
    onThresholdsToggled: (Boolean) -> Unit,
    onMinMaxValuesToggled: (Boolean) -> Unit,
    onColoredGraphToggled: (Boolean) -> Unit,
    onExpansionChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Expansion is held only in this composition through remember, so the card starts collapsed
    // and returns to collapsed whenever it leaves and re-enters composition.
    var isExpanded by remember { mutableStateOf(false) }

    OutlinedThemedCard(
        modifier = modifier.padding(bottom = Size.DOUBLE_SPACING),
    ) {
        // The header click flips isExpanded locally, while the caller's onExpansionChanged goes to
        // ExpandableCard separately. For THREE_HOURS the min/max switch is both disabled and
        // forced off, even when graphState.showMinMaxValues is true; the stored flag is left
        // untouched, so picking another span shows it again.
        ExpandableCard(
            topContent = { GraphOptionsHeader(expanded = isExpanded, onClick = { isExpanded = !isExpanded }) },
            expandedContent = {
                // Min/max values are not available for the three-hour span
                val minMaxSwitchEnabled = timeSpan != GraphTimeSpan.THREE_HOURS
                GraphOptions(
                    showThresholds = screenState.graphState.showThresholds,
                    onThresholdsToggled = onThresholdsToggled,
                    minMaxValuesEnabled = minMaxSwitchEnabled,
                    showMinMaxValues = minMaxSwitchEnabled && screenState.graphState.showMinMaxValues,
                    onMinMaxValuesToggled = onMinMaxValuesToggled,
                    thresholdsSwitchEnabled = thresholdsSwitchEnabled,
                    showColors = screenState.graphState.showColors,
                    onColoredGraphToggled = onColoredGraphToggled
                )
            },
            expanded = isExpanded,
            onExpandedChange = onExpansionChanged,
        )
    }
}

/**
 * The trailing chevron points up while expanded and down while collapsed; both icons use the fixed
 * SILVER tint regardless of state.
 */
@Composable
private fun GraphOptionsHeader(
    expanded: Boolean,
    onClick: () -> Unit,
): Unit =
    SimpleRowItem(
        text = asString(R.string.deviceSensorGraphAdvancedSettings),
        textColor = MaterialTheme.colorScheme.surfaceTint,
        textStyle = MaterialTheme.typography.bodyMedium,
        onClick = onClick,
        icon = R.drawable.ic_cog,
        iconTint = CymetorColors.SILVER,
        trailingIcon = if (expanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down,
        trailingIconTint = CymetorColors.SILVER,
    )

/**
 * Holds no state of its own: every switch mirrors the value passed in and reports changes only
 * through its callback.
 */
@Composable
private fun GraphOptions(
    showThresholds: Boolean,
    onThresholdsToggled: (Boolean) -> Unit,
    minMaxValuesEnabled: Boolean,
    showMinMaxValues: Boolean,
    onMinMaxValuesToggled: (Boolean) -> Unit,
    thresholdsSwitchEnabled: Boolean,
    showColors: Boolean,
    onColoredGraphToggled: (Boolean) -> Unit,
): Unit =
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OptionRow(
            text = asString(R.string.deviceSensorThresholds),
            checked = showThresholds,
            enabled = thresholdsSwitchEnabled,
            onCheckedChange = onThresholdsToggled
        )
        // Receives the already-masked value, so with the three-hour span this row is grey and
        // unchecked at the same time.
        OptionRow(
            text = asString(R.string.deviceSensorMinMax),
            checked = showMinMaxValues,
            enabled = minMaxValuesEnabled,
            onCheckedChange = onMinMaxValuesToggled
        )
        // Reuses thresholdsSwitchEnabled instead of its own flag, so colored graphs can be changed
        // only when thresholds can.
        OptionRow(
            text = asString(R.string.deviceSensorColoredGraphs),
            checked = showColors,
            enabled = thresholdsSwitchEnabled,
            onCheckedChange = onColoredGraphToggled
        )
    }

/**
 * enabled defaults to true, but every row here passes its own flag explicitly.
 */
@Composable
private fun OptionRow(
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
): Unit =
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take all remaining width, which pushes the switch to the end
        // edge of the row.
        Text(
            text = text,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onPrimary,
            modifier = Modifier
                .weight(1f)
                .padding(Size.DOUBLE_SPACING)
        )
        // The thumb is PURITY in both states, so only the track colour (BIOSPHERE versus
        // GREY_MERCURY) tells checked from unchecked.
        Switch(
            modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = CymetorColors.PURITY,
                checkedTrackColor = CymetorColors.BIOSPHERE,
                uncheckedThumbColor = CymetorColors.PURITY,
                uncheckedTrackColor = CymetorColors.GREY_MERCURY,
            )
        )
    }
