/*
 * Joins a device list with the averaged summaries for one fixed time span and with the pending
 * firmware updates. It yields one DeviceSensorValues for each device that has a summary in that
 * span, in device-list order.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp.model.DeviceSummary
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareUpdateAvailable
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.network.api.converter.asSensorValue

internal class AverageDeviceSensorValuesLambda(private val timeSpan: TimeSpan) {
    suspend operator fun invoke(devices:List<Device>?,
                                averageDeviceSensorValues:Map<TimeSpan, List<DeviceSummary>>?,
                                firmwareUpdates: Map<DeviceId, FirmwareUpdateAvailable>)
        : List<DeviceSensorValues>? {
        // If either input is missing, the result is null, not an empty list.
        if (devices == null || averageDeviceSensorValues == null) return null
        return devices.mapNotNull { device ->
            val serial = device.id.serialNumber
            // Uses the first summary whose serial number equals the device's. If the span has no
            // entry or no summary matches, mapNotNull drops the device. For example, devices A and
            // B with only A in the span's list give a one-element result.
            val latestSampleData = averageDeviceSensorValues[timeSpan]?.firstOrNull { it.serialNumber == serial }

            latestSampleData?.let { deviceSummary ->
                val date = deviceSummary.latestSample?.let { latestSample -> latestSample.asLocalDateTime() }
                // lastSeen is the same value as date: the latest sample time, or null when the
                // summary has no sample.
                val lastSeen = date
                val airRating = deviceSummary.airRating.asDomainModel()
                val sensorValues = deviceSummary.sensorValues.map { sensorValue ->
                    sensorValue.asSensorValue(isAirRatingSensor = deviceSummary.airRatingSensors.contains(sensorValue.type))
                }

                // The firmware entry is null when no update is mapped to this device id.
                DeviceSensorValues(device, date, lastSeen, airRating, sensorValues, firmwareUpdates[device.id])
            }
        }
    }
}
