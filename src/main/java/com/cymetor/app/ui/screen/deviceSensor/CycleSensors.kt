/*
 * Draws a card holding one row that lets the user step between sensor types. The current type's
 * short label sits in the centre. A back chevron and the previous type's image appear on the left
 * only when the screen state has a previous type, and the next type's image and a forward chevron
 * appear on the right only when it has a next type. The composable keeps no state of its own. Each
 * tap plays a haptic tick and then calls the caller's callback, which must update screenState for
 * the row to change.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign

import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.SensorImage
import com.cymetor.app.ui.util.compose.OutlinedThemedCard
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorScreenState

@Composable
fun CycleSensors(
    screenState: DeviceSensorScreenState,
    onChangeToPreviousSensorType: () -> Unit,
    onChangeToNextSensorType: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The haptic handle is read here, during composition, because a CompositionLocal cannot be
    // read inside the non-composable onClick lambdas below.
    val haptic = LocalHapticFeedback.current

    OutlinedThemedCard(
        modifier = modifier,
    ) {
        // The minimum height is the sensor icon size plus double spacing, so the row keeps at
        // least that height even when both neighbours are null and only the label remains.
        Row(
            modifier = Modifier
                .heightIn(min = Size.SENSOR_ICON_SIZE + Size.DOUBLE_SPACING)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(Size.HALF_SPACING / 2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When previousSensorType is null, neither the back button nor its image is emitted,
            // so the label starts at the card's left edge.
            screenState.previousSensorType?.let { previousSensorType ->
                IconButton(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        onChangeToPreviousSensorType()
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Default.ChevronLeft,
                            contentDescription = R.string.device_sensor_previous.asString(),
                        )
                    },
                )
                // The image follows the button, so the left side reads as chevron, image, then
                // label.
                SensorImage(
                    type = previousSensorType,
                    modifier = Modifier.padding(horizontal = Size.HALF_SPACING / 2),
                )
            }
            // weight(1f) gives the label all width the neighbour groups leave over, which pushes
            // the next group to the right edge. Centred text keeps the label visually in the
            // middle of that space.
            Text(
                modifier = Modifier
                    .padding(Size.HALF_SPACING)
                    .weight(1f),
                text = screenState.sensorType.asShortLabel().asString(),
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            // This mirrors the left side in reverse order, image before chevron, and disappears
            // entirely when nextSensorType is null.
            screenState.nextSensorType?.let { nextSensorType ->
                SensorImage(
                    type = nextSensorType,
                    modifier = Modifier.padding(horizontal = Size.HALF_SPACING / 2),
                )
                // The haptic feedback runs before the callback, so the tick fires even if the
                // callback triggers recomposition.
                IconButton(
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        onChangeToNextSensorType()
                    },
                    content = {
                        Icon(
                            imageVector = Icons.Default.ChevronRight,
                            contentDescription = R.string.device_sensor_next.asString(),
                        )
                    },
                )
            }
        }
    }
}
