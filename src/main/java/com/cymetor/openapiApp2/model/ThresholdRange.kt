package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @param from Lowest value in the range
 * @param rating
 * @param to Highest value in the range
 */

@Serializable

data class ThresholdRange (

    /* Lowest value in the range */
    @SerialName(value = "from") val from: Double? = null,

    @SerialName(value = "rating") val rating: RangeRating? = null,

    /* Highest value in the range */
    @SerialName(value = "to") val to: Double? = null

)
