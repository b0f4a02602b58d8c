/*
 * Carries a severity and its description as a serializable pair; severity is written as the
 * lowercase enum value, such as red.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NightGlobalSummary (
    @SerialName(value = "severity")
    val severity: NightGlobalSummarySeverity,

    @SerialName(value = "description")
    val description: String
)
