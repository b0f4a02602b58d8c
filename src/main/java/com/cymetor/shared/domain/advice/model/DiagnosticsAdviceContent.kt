/*
 * Holds one reading's rating, value and sensor unit, with an optional bar level, a title,
 * diagnostics text, advice strings, linked articles and an optional recent trend.
 */
package com.cymetor.shared.domain.advice.model

import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating

data class DiagnosticsAdviceContent(
    val state: ThresholdRangeRating,
    val value: Double,
    val valueBarLevel: Double?,
    val sensorUnit: SensorUnit,
    val title: String,
    val diagnostics: String,
    val advices: List<String>,
    val articles: List<DiagnosticsAdviceArticle>,
    val recentTrend: DiagnosticsAdviceTrend?
)
