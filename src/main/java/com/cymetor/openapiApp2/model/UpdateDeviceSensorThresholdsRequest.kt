/*
 * Wraps a required list of SensorThreshold values; an empty list still decodes.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateDeviceSensorThresholdsRequest (

    @Suppress("RedundantModifier")
    val sensorThresholds: kotlin.collections.List<SensorThreshold>
)
