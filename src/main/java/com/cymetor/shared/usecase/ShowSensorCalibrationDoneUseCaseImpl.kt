/*
 * Reports which sensors under calibration have finished, judged from the latest sensor readings.
 * run fetches the device serial numbers being calibrated for VOC, CO2 and radon. For each non-null
 * set, it keeps only the devices whose matching reading no longer needs calibration. A sensor with
 * no finished device is left out of the result. Radon is checked against the short-term average
 * reading.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DeviceIdRepository
import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorCalibrationDone
import com.cymetor.shared.domain.model.SensorType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ShowSensorCalibrationDoneUseCaseImpl : KoinComponent, ShowSensorCalibrationDoneUseCase {
    private val deviceIdRepo: DeviceIdRepository = get()

    override fun run(deviceSensorValues: List<DeviceSensorValues>): Set<SensorCalibrationDone> {
        val sensors = deviceIdRepo.fetchCalibratingSensors()
        val calibrationDone = mutableSetOf<SensorCalibrationDone>()
        sensors.voc?.let {
            val calibratedDevices = getCalibratedDevices(SensorType.VOC, it, deviceSensorValues)
            if (calibratedDevices.isNotEmpty()) {
                calibrationDone.add(SensorCalibrationDone(CalibratingSensorType.VOC, calibratedDevices))
            }
        }
        sensors.co2?.let {
            val calibratedDevices = getCalibratedDevices(SensorType.CO2, it, deviceSensorValues)
            if (calibratedDevices.isNotEmpty()) {
                calibrationDone.add(SensorCalibrationDone(CalibratingSensorType.CO2, calibratedDevices))
            }
        }
        sensors.radon?.let {
            val calibratedDevices = getCalibratedDevices(SensorType.RADON_SHORT_TERM_AVG, it, deviceSensorValues)
            if (calibratedDevices.isNotEmpty()) {
                calibrationDone.add(SensorCalibrationDone(CalibratingSensorType.RADON, calibratedDevices))
            }
        }

        return calibrationDone
    }

    /**
     * Keeps a device ID only if an entry with that serial number exists and holds a value of this
     * sensor type with needsCalibration false; a missing device or value counts as not done.
     * Example: ids {A, B}, A's VOC reading has needsCalibration false, B has no VOC reading,
     * result {A}.
     */
    private fun getCalibratedDevices(sensorType: SensorType, deviceIds: Set<String>, deviceSensorValues: List<DeviceSensorValues>): Set<String> =
        deviceIds.filter { deviceId ->
            deviceSensorValues
                .find { it.device.id.serialNumber == deviceId }
                ?.sensorValues
                ?.find { it.sensorType == sensorType }
                ?.let { !it.needsCalibration }
                ?: false
        }.toSet()
}
