/*
 * Declares the action that clears a finished sensor calibration from the devices it lists.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.SensorCalibrationDone

interface DismissSensorCalibrationDoneUseCase {
    fun run(sensorCalibrationDone: SensorCalibrationDone)
}
