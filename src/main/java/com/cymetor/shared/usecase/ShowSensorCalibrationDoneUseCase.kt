/*
 * Contract that maps a list of device sensor values to a set of SensorCalibrationDone results, so
 * duplicate results collapse into one.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorCalibrationDone

interface ShowSensorCalibrationDoneUseCase {
    fun run(deviceSensorValues: List<DeviceSensorValues>): Set<SensorCalibrationDone>
}
