/*
 * Contract for storing which devices have sensors that need calibration, and for reading and
 * removing those entries.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.CalibratingSensors
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues

interface DeviceIdRepository {
    fun saveCalibratingSensors(deviceSensorValues: List<DeviceSensorValues>)
    fun fetchCalibratingSensors(): CalibratingSensors
    fun removeCalibratingSensor(device: DeviceId, sensorType: CalibratingSensorType)
}
