/*
 * Builds per-device sparkline series from current-value bundles. Within each kept bundle, every
 * sensor value becomes one series holding its type, an optional matching threshold and its hourly
 * averages as timestamped points.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.model.CurrentValuesBundle
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.network.api.converter.asDomainModel

/**
 * Bundles for any serial number not in serialNumbers are skipped.
 */
class SparklineSensorValuesCollector(private val serialNumbers: List<String>) {
    fun collect(
        bundles: List<CurrentValuesBundle>?,
        thresholds: List<DetailedThreshold>,
    ): Map<DeviceId, List<SparklineSensorValues>> {
        // A null bundles list yields an empty map. If two kept bundles share a serial number, the
        // later put replaces the earlier one under the same device id.
        return buildMap {
            bundles?.filter { bundle -> bundle.serialNumber in serialNumbers }?.forEach { bundle ->
                put(
                    DeviceId.fromSerialNumber(bundle.serialNumber),
                    bundle.sensorValues.map {
                        // The threshold is the first one matching both sensor type and unit, kept
                        // only when it has more than one range. Otherwise it is null. Hourly
                        // entries lacking a start or a value are dropped, and null hourlyAverages
                        // gives an empty list.
                        SparklineSensorValues(
                            sensorType = it.type.asDomainModel(),
                            threshold = thresholds.firstOrNull { threshold ->
                                it.type.asDomainModel() == threshold.type && it.unit.asDomainModel() == threshold.unit
                            }?.takeIf { threshold -> threshold.ranges.size > 1 },
                            values = it.hourlyAverages?.mapNotNull { entry ->
                                entry.start?.let { entryStart ->
                                    entry.value?.let { entryValue ->
                                        SparklineSensorValue(
                                            timestamp = entryStart.asInstant(),
                                            value = entryValue,
                                        )
                                    }
                                }
                            } ?: listOf(),
                        )
                    },
                )
            }
        }
    }
}
