/*
 * Immutable serializable record for one sleep condition entry.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization requires SensorType to be serializable as well.
 */
@Serializable
data class SleepConditionDetail(
    val sensorType: SensorType,
    val title: String,
    val description: String,
    val isDisruptor: Boolean,
    val time: String
)
