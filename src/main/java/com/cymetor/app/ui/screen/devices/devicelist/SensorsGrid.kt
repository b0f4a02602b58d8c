package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.shared.converter.SyncDateTime
import com.cymetor.shared.converter.syncDateTime
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues

// Lays out the sensor cards of a device, including the radon card, or shows the
// sync or first-samples state in place of the grid.
@Composable
fun SensorsGrid(
    device: Device,
    deviceSensorValue: DeviceSensorValues,
    sparklineData: List<SparklineSensorValues>?,
    onSensorClicked: (Device, SensorValue) -> Unit,
    onSensorLongTermClicked: (Device, SensorValue, Int) -> Unit,
    onRavenRadonLearnMoreClicked: () -> Unit,
) {
    // The sync prompt takes precedence over the first-samples state.
    if (deviceSensorValue.isSyncToSeeSamples) {
        SyncToSeeSamples()
    } else {
        if (deviceSensorValue.syncDateTime() is SyncDateTime.NotYetSynced) {
            CollectingFirstSamples()
        } else {
            FlowRow(
                modifier = Modifier
                    .padding(start = 2.dp, top = 2.dp, end = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = 2,
            ) {

                // The short-term radon average is left out of the count because it is drawn by
                // RadonCard, not as a small card.
                val noRadonCardSensorValues =
                    deviceSensorValue.sensorValues.filterNot { it.sensorType == SensorType.RADON_SHORT_TERM_AVG }
                val noOfCards = noRadonCardSensorValues.count()
                // An odd number of cards leaves a gap in the last row that a spacer fills.
                val isOdd = noOfCards % 2 != 0

                deviceSensorValue.radonCardData?.let {
                    val radon = it.shortTermRadon
                    val longTermRadon = it.longTermRadon
                    // The card shows long-term radon when it has a value and falls back to
                    // short-term otherwise. The long-term click passes 0 days when daysOfRadon is
                    // null.
                    RadonCard(
                        durationToFirstRadonSample = if (radon.sensorType == SensorType.RADON_SHORT_TERM_AVG) {
                            deviceSensorValue.durationToFirstRadonSample
                        } else null,
                        saturation = deviceSensorValue.saturation,
                        radonSensor = if (longTermRadon.value != null) longTermRadon else radon,
                        shortTermRadon = radon,
                        sparklineSensorValues = sparklineData?.find { data -> data.sensorType == radon.sensorType },
                        daysOfRadon = deviceSensorValue.daysOfRadon,
                        isRaven = device.type.platform == Platform.RAVEN,
                        onShortTermRadonCardClicked = {
                            onSensorClicked(device, radon)
                        },
                        onLongTermRadonCardClicked = {
                            onSensorLongTermClicked(device, longTermRadon, deviceSensorValue.daysOfRadon ?: 0)
                        },
                        onLearnMoreClicked = onRavenRadonLearnMoreClicked,
                    )
                }


                deviceSensorValue.visibleSensorValues.forEachIndexed { index, sensorValue ->
                    val sensorValueModifier = if (isFontBig()) {
                        // With a large font, each card takes the full width and so sits in its own
                        // row.
                        Modifier.fillMaxWidth().fillMaxRowHeight()
                    } else if (index == deviceSensorValue.visibleSensorValues.size - 1 && index % 2 == 0) {
                        // With two items per row, the last card at an even index sits alone in its
                        // row, so it takes half the width instead of stretching. For example, with
                        // 5 visible cards, index 4 gets half width.
                        Modifier.fillMaxWidth(0.5f)
                    } else {
                        // Equal weights split the row between the two cards, and fillMaxRowHeight
                        // keeps the pair the same height.
                        Modifier.weight(1f).fillMaxRowHeight()
                    }
                    SensorSmallCard(
                        modifier = sensorValueModifier,
                        saturation = deviceSensorValue.saturation,
                        value = sensorValue,
                        values = sparklineData?.find { e -> e.sensorType == sensorValue.sensorType },
                    ) {
                        onSensorClicked(device, sensorValue)
                    }
                }

                if (isOdd) {
                    // Weight 1 makes the spacer take the empty half of the last row.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
