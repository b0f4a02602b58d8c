package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response containing the latest AQI conditions for a location.
 *
 * This contains the most recent sample values for each pollutant,
 * along with the timestamp and location coordinates.
 */
@Serializable
data class CurrentAqiConditionsResponse(
    val sampleRecorded: String,
    val co: AqiSample,
    val no2: AqiSample,
    val o3: AqiSample,
    val so2: AqiSample,
    val pm25: AqiSample,
    val pm10: AqiSample,
    val lat: Double? = null,
    val lng: Double? = null,
    @SerialName("false") val `false`: AqiSample? = null,
    val nh3: AqiSample? = null
)
