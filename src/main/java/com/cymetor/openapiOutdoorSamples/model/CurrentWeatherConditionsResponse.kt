/*
 * Holds one current-weather sample decoded with kotlinx.serialization; each field is nullable with
 * a null default, so input lacking a key still decodes and leaves that value null.
 */
package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class CurrentWeatherConditionsResponse(
    val sampleRecorded: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val iconCode: Int? = null,
    val temperature: Double? = null,
    val pressure: Double? = null,
    val humidity: Int? = null,
    val windSpeed: Double? = null,
    val windDirection: Int? = null,
    val windGust: Double? = null,
    val visibility: Double? = null,
    val dewPoint: Double? = null,
    val cloudCover: Int? = null,
    val precipitationProbability: Int? = null,
    val totalPrecipitation: Double? = null
)
