package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * How good a sensor value is.
 */
@Serializable
enum class RangeRating(val value: kotlin.String) {
    GOOD("GOOD"),
    FAIR("FAIR"),
    POOR("POOR")
}
