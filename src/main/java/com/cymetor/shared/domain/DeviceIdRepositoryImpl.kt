/*
 * Keeps one stored set of device serial numbers per calibrating sensor type in key-value storage.
 * Saving first removes serial numbers that are missing from the new device list and then adds
 * those that need calibration. Fetching reads the set for each of the three types, and removal
 * drops one serial number from one type's set.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.converter.asKeyValueStorageKey
import com.cymetor.shared.converter.asSensorType
import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.CalibratingSensors
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.storage.KeyValueStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DeviceIdRepositoryImpl : DeviceIdRepository, KoinComponent {

    /**
     * Resolved eagerly from Koin when the repository is constructed.
     */
    private val keyValueStorage: KeyValueStorage = get()

    override fun saveCalibratingSensors(deviceSensorValues: List<DeviceSensorValues>) {
        // For example, if VOC's stored set is {A, B} and the list holds devices A and C, then B is
        // removed. A and C are then added only if one of their VOC values needs calibration.
        CalibratingSensorType.entries.forEach { sensorType ->
            val storedDeviceSerialNumbers = keyValueStorage.getStringSet(sensorType.asKeyValueStorageKey()) ?: emptySet()
            val serialNumbers = deviceSensorValues.map { it.device.id.serialNumber }
            val removeDevices = storedDeviceSerialNumbers.filter { it !in serialNumbers }.toSet()

            keyValueStorage.removeFromStringSet(sensorType.asKeyValueStorageKey(), removeDevices)
            storeCalibratingSensors(sensorType, deviceSensorValues)
        }
    }

    override fun fetchCalibratingSensors(): CalibratingSensors {
        // Sets are passed on as getStringSet returns them, without the emptySet fallback that
        // saving uses.
        return CalibratingSensors(
            voc = keyValueStorage.getStringSet(CalibratingSensorType.VOC.asKeyValueStorageKey()),
            co2 = keyValueStorage.getStringSet(CalibratingSensorType.CO2.asKeyValueStorageKey()),
            radon = keyValueStorage.getStringSet(CalibratingSensorType.RADON.asKeyValueStorageKey())
        )
    }

    override fun removeCalibratingSensor(device: DeviceId, sensorType: CalibratingSensorType) {
        keyValueStorage.removeFromStringSet(sensorType.asKeyValueStorageKey(), setOf(device.serialNumber))
    }

    private fun storeCalibratingSensors(sensorType: CalibratingSensorType, deviceSensorValues: List<DeviceSensorValues>) {
        // Each matching sensor value adds its device's serial number, so the toSet call below
        // collapses any repeats from the same device.
        val serialNumbers = deviceSensorValues.flatMap { deviceSensorValue ->
            deviceSensorValue.sensorValues.filter { it.needsCalibration && it.sensorType == sensorType.asSensorType() }
                .map { deviceSensorValue.device.id.serialNumber}
        }
        keyValueStorage.addToStringSet(sensorType.asKeyValueStorageKey(), serialNumbers.toSet())
    }
}
