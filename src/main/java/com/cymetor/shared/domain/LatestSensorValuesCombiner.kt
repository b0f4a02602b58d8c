/*
 * Joins devices with current-value bundles by serial number into per-device sensor value records.
 * Each record carries an air rating and any pending firmware update, and is then enriched with
 * that device's latest values. The repository supplies the minimum sample cutoff and computes the
 * air rating.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.model.CurrentValuesBundle
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.domain.model.LatestValues
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.network.api.converter.asSensorValue
import com.cymetor.shared.util.asDomainModel
import com.cymetor.shared.util.enrich
import com.cymetor.shared.util.libDeviceType
import kotlinx.datetime.TimeZone

internal class LatestSensorValuesCombiner(
    private val timeZone: TimeZone,
    private val repository: DevicesRepositoryImpl,
) {
    fun combine(
        devices: List<Device>?,
        bundles: List<CurrentValuesBundle>?,
        latestValues: List<LatestValues?>,
        firmwareUpdates: Map<DeviceId, FirmwareUpdateAvailable>,
    ): List<DeviceSensorValues>? {
        // A null result means one of the two input lists was null. This differs from the empty
        // list returned when no device finds a bundle.
        if (devices == null || bundles == null) return null

        // A device is left out when no bundle matches its serial number, or when its bundle has
        // null sensor values.
        return devices.mapNotNull { device ->
            bundles.find { it.serialNumber == device.id.serialNumber }?.let { bundle ->
                // Samples older than the repository's minimum count as missing
                val latestSample = bundle.latestSample
                    .let { if (it < repository.minLatestSample) null else it }
                    ?.asLocalDateTime(timeZone)
                // The air-rating sensor types come from the device type. Each sensor value is
                // flagged by whether its type is in this list, and the same list is passed to the
                // rating computation.
                val airRatingSensorTypes = device.libDeviceType.airRatingSensors.map { it.asDomainModel() }
                bundle.sensorValues?.map { it.asSensorValue(airRatingSensorTypes.contains(it.type.asDomainModel())) }?.let { domainSensorValues ->
                    val airRating = repository.getDeviceAirRating(domainSensorValues, airRatingSensorTypes)
                    // Both timestamps take the filtered sample time, so both are null when the
                    // sample falls below the cutoff. The firmware update is null when the map has
                    // no entry for the device.
                    DeviceSensorValues(
                        device = device,
                        recorded = latestSample,
                        lastSampleRecorded = latestSample,
                        iaqRating = airRating,
                        sensorValues = domainSensorValues,
                        firmwareUpdateAvailable = firmwareUpdates[device.id],
                    )
                }?.enrich(
                    latestValues = latestValues.find { latestValuesInside -> device.id == latestValuesInside?.deviceId },
                    timeZone = timeZone,
                )
            }
        }
    }
}
