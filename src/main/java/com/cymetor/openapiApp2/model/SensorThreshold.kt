/*
 * Serializable threshold: a float value plus an optional ThresholdLevel, null by default.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SensorThreshold
(
    val value: Float,
    val level: ThresholdLevel? = null
)
