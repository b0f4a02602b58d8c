package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * @param thresholds List of thresholds
 */

@Serializable

data class ThresholdResponse (

    /* List of thresholds */
    @SerialName(value = "thresholds") val thresholds: kotlin.collections.List<Threshold>

)
