/*
 * Marks calibration of a sensor type as finished on a set of devices.
 */
package com.cymetor.shared.domain.model

public data class SensorCalibrationDone(val type: CalibratingSensorType, internal val deviceIds: Set<String>)
