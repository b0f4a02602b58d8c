/*
 * Serializable trend advice that pairs a previous-period and current-period element under one
 * period, with texts for partial and significant gaps.
 */
package com.cymetor.shared.domain.advice.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceTrend(
    val title: String,
    val description: String,
    val partialGapsText: String,
    val significantGapsText: String,
    val previousPeriodElement: DiagnosticsTrendElement,
    val currentPeriodElement: DiagnosticsTrendElement,
    val period: DiagnosticsAdviceTrendPeriod
)
