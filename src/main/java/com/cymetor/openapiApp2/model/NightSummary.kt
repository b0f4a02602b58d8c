/*
 * Pairs a SensorType with a title and description for kotlinx serialization under matching JSON
 * keys; all three fields are required and non-null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NightSummary (
    @SerialName(value = "sensorType")
    val sensorType: SensorType,

    @SerialName(value = "title")
    val title: String,

    @SerialName(value = "description")
    val description: String
)
