/*
 * Bundles a quantity's short name, default units, sample-rate options and any number of threshold
 * sets.
 */
package com.cymetor.device.sensor

import kotlin.time.Duration

open class SensorProperty(
    val shortName: String,
    val defaultDisplayUnit: SensorUnit,
    val defaultStorageUnit: SensorUnit,
    val sampleRateOptions: List<Duration> = listOf(),
    vararg val thresholds: SensorThresholds
)
