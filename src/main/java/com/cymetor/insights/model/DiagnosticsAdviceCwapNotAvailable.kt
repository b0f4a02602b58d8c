/*
 * Serializable advice holding only next-step cards, without any article list.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCwapNotAvailable(
    val nextStepsCards: List<DiagnosticsAdviceCard>,
)
