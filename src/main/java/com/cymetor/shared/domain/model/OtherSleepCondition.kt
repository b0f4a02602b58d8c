/*
 * Pairs a sensor type with a text description of a condition.
 */
package com.cymetor.shared.domain.model

data class OtherSleepCondition(
    val sensorType: SensorType,
    val description: String,
)
