/*
 * Serializable advice combining next-step cards with articles listed under inTheMeantime.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCwapAvailable(
    val nextStepsCards: List<DiagnosticsAdviceCard>,
    val inTheMeantime: List<DiagnosticsAdviceArticle>,
)
