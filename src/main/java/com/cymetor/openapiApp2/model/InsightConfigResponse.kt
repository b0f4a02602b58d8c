/*
 * Serializable response listing insight options, selected insights and the supported insight
 * count; every field defaults to null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InsightConfigResponse(
    @SerialName(value = "insightOptions")
    val insightOptions: List<InsightOption>? = null,
    @SerialName(value = "selectedInsights")
    val selectedInsights: List<SelectedInsights>? = null,
    @SerialName(value = "supportedNumberOfInsights")
    val supportedNumberOfInsights: Int? = null,
)
