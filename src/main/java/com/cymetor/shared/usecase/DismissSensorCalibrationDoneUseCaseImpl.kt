/*
 * Clears the calibrating mark for one sensor type on every device that a calibration-done event
 * lists, using the device id repository from Koin.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DeviceIdRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SensorCalibrationDone

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DismissSensorCalibrationDoneUseCaseImpl : DismissSensorCalibrationDoneUseCase, KoinComponent {
    private val deviceIdRepo: DeviceIdRepository = get()

    override fun run(sensorCalibrationDone: SensorCalibrationDone) {
        val sensor = sensorCalibrationDone.type
        // Each entry is a serial number that is turned into a DeviceId, and an empty list changes
        // nothing.
        sensorCalibrationDone.deviceIds.forEach { serialNumber ->
            deviceIdRepo.removeCalibratingSensor(DeviceId.fromSerialNumber(serialNumber), sensor)
        }
    }
}
