package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorValue

/**
 * Expanded part of a device card: one row per sensor with its value and rating. Tapping a row
 * opens that sensor. Nothing is shown until sensor values are available.
 */
@Composable
fun DeviceCardContent(
    deviceData: DeviceSensorValues?,
    device: Device,
    onSensorClicked: (Device, SensorValue) -> Unit,
) {
    val sensorValues = deviceData?.sensorValues ?: return
    Column(modifier = Modifier.padding(bottom = Size.SPACING)) {
        sensorValues.sortedBy { it.sensorType.ordinal }.forEach { sensorValue ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSensorClicked(device, sensorValue) }
                    .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = asString(sensorValue.sensorType.asLabel()),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = sensorValue.asLabel(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Temperature and pressure carry no rating.
                sensorValue.iaqRating?.takeIf { sensorValue.shouldShowIaq }?.let { rating ->
                    Text(
                        text = rating.asLabel(),
                        modifier = Modifier.padding(start = Size.SPACING),
                        color = rating.asTextColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}
