package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceArticle
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one breaks existing encoded data. With no
 * defaults, every field, nullable ones included, must be present when decoding with default Json
 * settings.
 */
@Serializable
data class RadonInsights(
    val serialNumber: String,
    val deviceName: String,
    val locationName: String?,
    val title: String?,
    val diagnostics: String?,
    val advices: List<String>?,
    val longTermAverage: Double,
    val arcLevel: Double?,
    val recentTrends: DiagnosticsAdviceTrend?,
    val daysSinceUpdated: Int?,
    val daysSinceCreated: Int,
    val rating: ThresholdRangeRating?,
    val hasContent: Boolean,
    val radonUnit: RadonUnit,
    val anomaly: Boolean,
    val dataGaps: DiagnosticsAdviceDataGaps,
    val articles: List<DiagnosticsAdviceArticle>?,
)
