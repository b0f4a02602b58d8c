/*
 * Groups one sensor's unit, type, thresholds and readings for serialization.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The readings are read and written under the key "values", not propertyValues.
 */
@Serializable
data class SingleSensorValues(
    val unit: SensorUnit,
    val type: SensorType,
    val thresholds: List<SensorThreshold>,
    @SerialName("values") val propertyValues: List<SingleSensorValue>,
)
