/*
 * Serializable trend record comparing a previous and a current period element, with title,
 * description and two gap texts.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceTrend(
    val title: String,
    val description: String,
    val partialGapsText: String,
    val significantGapsText: String,
    val previousPeriodElement: DiagnosticsTrendElement,
    val currentPeriodElement: DiagnosticsTrendElement,
    val period: DiagnosticsAdvicePeriod,
)
