/*
 * Serializable set of one sensor's readings: unit, type, thresholds, optional average, and values
 * under the JSON key "values".
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SingleSensorValues(
    val unit: NgAppSensorUnit,
    val type: NgAppSensorType,
    val thresholds: List<Threshold>,
    @SerialName("values") val propertyValues: List<SingleSensorValue>,
    val average: Double? = null
)
