/*
 * Declares the contract for picking out stale SMARTLINK devices and the reason their samples lag.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues

interface GetOutdatedSmartlinkDevicesUseCase {
    fun run(deviceSensorValues: List<DeviceSensorValues>): Map<Device, OutdatedSmartlinkSamplesReason>
}
