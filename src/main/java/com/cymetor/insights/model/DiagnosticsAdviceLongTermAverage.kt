/*
 * Serializable record of a long-term average with its rating, label, day count and advice texts.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceLongTermAverage(
    val rating: DiagnosticsAdviceRating,
    val average: Double,
    val averageLabel: String,
    val daysCount: Int,
    val meaningText: String,
    val actionText: String,
)
