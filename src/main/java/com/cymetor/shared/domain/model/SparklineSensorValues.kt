/*
 * Groups one sensor type's sparkline values with an optional detailed threshold.
 */
package com.cymetor.shared.domain.model

data class SparklineSensorValues(
    val sensorType: SensorType,
    val threshold: DetailedThreshold?,
    val values: List<SparklineSensorValue>
)
