/*
 * Bundles one device's radon insight into a single immutable value that kotlinx.serialization can
 * encode and decode, holding its labels, readings, advice, trend, data gaps, articles and cwap
 * advice; the class holds no logic.
 */
package com.cymetor.insights.screen

import com.cymetor.insights.model.DiagnosticsAdviceCwapAvailable
import com.cymetor.insights.model.DiagnosticsAdviceCwapNotAvailable
import com.cymetor.insights.model.DiagnosticsAdviceDataGaps
import com.cymetor.insights.model.DiagnosticsAdviceTrend
import kotlinx.serialization.Serializable
import unnamed.RadonUnit
import unnamed.Rating

/**
 * Only hasError has a default, so a constructor call must pass every other field. Under default
 * Json settings, decoding fails on a missing key even when that field is nullable.
 */
@Serializable
internal data class RadonInsights(
    val serialNumber: String,
    val deviceName: String,
    val locationName: String?,
    val title: String?,
    val diagnostics: String?,
    val advices: List<AdviceStatus?>?,
    val longTermAverage: Double,
    val arcLevel: Double?,
    val recentTrends: DiagnosticsAdviceTrend?,
    val daysSinceUpdated: Int?,
    val daysSinceCreated: Int,
    val rating: Rating?,
    val hasContent: Boolean,
    val radonUnit: RadonUnit,
    val anomaly: Boolean,
    val dataGaps: DiagnosticsAdviceDataGaps,
    val articles: List<Article>?,
    val levelsChangeText: String?,
    val afterTakingStepsText: String?,
    val cwapAvailable: DiagnosticsAdviceCwapAvailable?,
    val cwapNotAvailable: DiagnosticsAdviceCwapNotAvailable?,
    val hasError: Boolean = false,
)
