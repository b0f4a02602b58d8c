/*
 * One plant's pollen entry; null defaults let absent JSON keys still decode.
 */
package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class ForecastPollenConditionInnerPlantsInner(

val plant: String? = null,

val inSeason: Boolean? = null,

val value: Int? = null
)
