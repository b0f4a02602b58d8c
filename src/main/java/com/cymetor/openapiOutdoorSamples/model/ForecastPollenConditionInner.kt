package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.Serializable

/**
 * One pollen type's condition on a forecast day. Every field defaults to null, so decoding succeeds
 * when any key is absent.
 */
@Serializable
data class ForecastPollenConditionInner(

val type: String? = null,

val inSeason: Boolean? = null,

val value: Int? = null,

val healthRecommendations: List<String>? = null,

val plants: List<ForecastPollenConditionInnerPlantsInner>? = null
)
