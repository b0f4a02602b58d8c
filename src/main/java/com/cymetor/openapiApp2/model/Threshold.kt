/*
 * Serializable model that pairs a list of ThresholdRange entries with an optional sensor type and
 * unit, which are null when not given.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Threshold(

    val isUserSelectedUnit: Boolean,

    val ranges: List<com.cymetor.openapiApp2.model.ThresholdRange>,

    val sensorType: com.cymetor.openapiApp2.model.SensorType? = null,

    val sensorUnit: com.cymetor.openapiApp2.model.SensorUnit? = null
)
