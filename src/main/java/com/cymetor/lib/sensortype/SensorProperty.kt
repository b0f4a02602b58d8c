package com.cymetor.lib.sensortype

import com.cymetor.lib.sensortype.enums.SensorUnit
import kotlin.time.Duration

/**
 * One thresholds entry can be given per display or storage unit.
 */
open class SensorProperty(
    val shortName: String,
    val defaultDisplayUnit: SensorUnit,
    val defaultStorageUnit: SensorUnit, // The storage unit to save the sensor value in.
    val sampleRateOptions: List<Duration> = emptyList(),
    vararg val thresholds: SensorThresholds,
)
