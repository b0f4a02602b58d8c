/*
 * Serializable pairing of an Insight list with an integer screen index.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SelectedInsights(
    val insights: List<Insight>,
    val screenIndex: Int
)
