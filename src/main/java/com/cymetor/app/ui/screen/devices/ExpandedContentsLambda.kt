/*
 * Draws the expanded section of a device card by handing the captured device, its sensor values
 * and the sensor-click callback to ExpandedContents.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composer
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorValue

private class ExpandedContentsLambda(
    private val deviceSensorValue: DeviceSensorValues?,
    private val device: Device,
    private val onSensorClicked: (Device, SensorValue) -> Unit,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Nothing is shown until sensor values are available.
        val sensorValues = deviceSensorValue ?: return
        // The changed argument passed here is a literal 0, not the changed value this invoke
        // received.
        ExpandedContents(
            device,
            sensorValues,
            onSensorClicked,
            composer,
            0,
        )
    }
}
