/*
 * Bundles one rated sensor reading with its diagnostics text, advice lines and articles,
 * serializable through kotlinx.serialization.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Because recentTrend defaults to null, decoding accepts input that omits that field.
 */
@Serializable
data class DiagnosticsAdviceContent(
    val state: RangeRating,
    val value: Double,
    val sensorUnit: SensorUnit,
    val title: String,
    val diagnostics: String,
    val advice: List<String>,
    val articles: List<DiagnosticsAdviceArticle>,
    val recentTrend: DiagnosticsTrend? = null,
)
