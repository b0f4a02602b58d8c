package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.screen.devices.devicelist.SensorsGrid
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * Expanded part of a device card: the device's sensor grid (radon card and sensor tiles). Tapping a
 * tile opens that sensor; the radon card's long-term half and its learn-more link go to the devices
 * tab's view model. Nothing is shown until sensor values are available.
 */
@Composable
fun DeviceCardContent(
    deviceData: DeviceSensorValues?,
    device: Device,
    onSensorClicked: (Device, SensorValue) -> Unit,
) {
    val values = deviceData ?: return
    val viewModel = koinViewModel<DevicesViewModel>()
    SensorsGrid(
        device = device,
        deviceSensorValue = values,
        sparklineData = null,
        onSensorClicked = onSensorClicked,
        onSensorLongTermClicked = viewModel::onRadonLongTermClicked,
        onRavenRadonLearnMoreClicked = viewModel::onRavenRadonLearMoreClicked,
    )
}
