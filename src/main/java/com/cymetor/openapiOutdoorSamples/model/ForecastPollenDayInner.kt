/*
 * Serializable record of one pollen forecast day: a date string plus that day's condition entries,
 * both null when absent.
 */
package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

data class ForecastPollenDayInner (

    @SerialName(value = "date")
    val date: kotlin.String? = null,

    /* Pollen condition of the day. */
    @SerialName(value = "conditions")
    val conditions: kotlin.collections.List<ForecastPollenConditionInner>? = null

)
