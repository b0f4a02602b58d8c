/*
 * One timestamped sensor reading with its value, high, low and threshold level, serializable with
 * kotlinx.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SingleSensorValue(
    val timestamp: String,
    val value: Float,
    val high: Float,
    val low: Float,
    val thresholdLevel: ThresholdLevel,
)
