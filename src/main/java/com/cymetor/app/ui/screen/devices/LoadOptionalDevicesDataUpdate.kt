/*
 * Stores only the first calibration result from the set, or null when the set is empty.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.SensorCalibrationDone

internal fun DevicesScreenState.withFirstSensorCalibrationDone(sensorCalibrationDone: Set<SensorCalibrationDone>): DevicesScreenState =
    copy(sensorCalibrationDone = sensorCalibrationDone.firstOrNull())
