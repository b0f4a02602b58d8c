/*
 * Captures every argument of one deviceContentsRecompose call, so that the same call can be
 * repeated later as a function of a Composer and an int.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composer
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorValue

class DeviceContentsRecomposeLambda(
    val expanded: Boolean,
    val onToggle: (DeviceId) -> Unit,
    val device: Device,
    val sensorValues: DeviceSensorValues?,
    val onSensorClicked: (Device, SensorValue) -> Unit,
    val onDetails: (String) -> Unit,
    val onHint: (DeviceOnboardingHintBar) -> Unit,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The captured changedFlags and the changed value given at call time are kept apart, and
        // both are forwarded to deviceContentsRecompose.
        deviceContentsRecompose(expanded, onToggle, device, sensorValues, onSensorClicked, onDetails, onHint, changedFlags, composer, changed)
    }
}
