/*
 * Picks GRIFFIN SMARTLINK devices whose last sample is missing or over six hours old, and tags
 * each with one shared reason, chosen by whether any input device has hub functionality.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Platform
import kotlinx.datetime.Clock
import org.koin.core.component.KoinComponent
import kotlin.time.Duration.Companion.hours

class GetOutdatedSmartlinkDevicesUseCaseImpl : GetOutdatedSmartlinkDevicesUseCase, KoinComponent {
    override fun run(deviceSensorValues: List<DeviceSensorValues>): Map<Device, OutdatedSmartlinkSamplesReason> {
        val devices = deviceSensorValues.map { it.device }
        // The hub device is looked for across the whole input, not only among the filtered
        // SMARTLINK devices.
        val viewDevice = devices.firstOrNull(Device::hasHubFunctionality)
        val viewExists = viewDevice != null
        val outdatedDate = Clock.System.now().minus(6.hours)

        return deviceSensorValues.asSequence()
            .filter { it.device.type.platform == Platform.GRIFFIN }
            .filter { it.device.connectivityMode == ConnectivityMode.SMARTLINK }
            .filter { it.recorded?.asInstant()?.let { recorded -> recorded < outdatedDate } ?: true }
            .associate {
                it.device to when (viewExists) {
                    true -> OutdatedSmartlinkSamplesReason.VIEW_IS_ON_BATTERY
                    else -> OutdatedSmartlinkSamplesReason.NO_VIEW_DEVICE
                }
            }
    }
}
