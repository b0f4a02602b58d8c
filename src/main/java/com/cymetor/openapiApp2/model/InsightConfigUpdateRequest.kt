/*
 * Serializable request body whose optional list of selected insights defaults to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class InsightConfigUpdateRequest(
    val selectedInsights: List<SelectedInsights>? = null
)
