/*
 * Serializable forecast response whose fields all default to null, so any may be missing.
 */
package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class ForecastPollenConditionsResponse(

val lat: Double? = null,

val lng: Double? = null,

val days: List<ForecastPollenDayInner>? = null
)
