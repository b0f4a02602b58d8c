/*
 * Finds the outdated-samples reason for one device. It takes the latest sensor values, passes
 * non-empty emissions through the homes setup step, and keeps the first result that lists the
 * device. It then builds the outdated-devices map from that result and reads the device's entry.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetDeviceOutdatedSamplesReasonUseCaseImpl :
    KoinComponent,
    GetDeviceOutdatedSamplesReasonUseCase {

    override suspend fun run(deviceId: DeviceId): OutdatedSmartlinkSamplesReason? {
        // These are resolved lazily through Koin inside each call rather than held on the
        // instance.
        val getDeviceSensorValuesUseCase: GetDeviceSensorValuesUseCase by inject()
        val getOutdatedSmartlinkDevicesUseCase: GetOutdatedSmartlinkDevicesUseCase by inject()
        val setupHomesDevicesUseCase: SetupHomesDevicesUseCase by inject()

        return getDeviceSensorValuesUseCase
            .flow(timeSpan = TimeSpan.LATEST)
            .filterNotNull()
            .filter { deviceSensorValues -> deviceSensorValues.map { it.home }.isNotEmpty() }
            .mapNotNull { deviceSensorValues -> setupHomesDevicesUseCase.run(homesDevicesSensorValues = deviceSensorValues) }
            .firstOrNull { it.deviceSensorValues?.map { it.device.id }?.contains(deviceId) == true }
            ?.deviceSensorValues
            ?.let { getOutdatedSmartlinkDevicesUseCase.run(deviceSensorValues = it) }
            .orEmpty()
            .mapKeys { (device: Device, _) -> device.id }
            .get(deviceId)
    }
}
