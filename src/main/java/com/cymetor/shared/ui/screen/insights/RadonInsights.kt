/*
 * Radon insights for one device, serializable with kotlinx.serialization, plus extension helpers.
 * They derive sync status from the day counters and classify data gaps in the long-term average
 * and in both periods of the recent trend.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceArticle
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.model.RadonUnit
import kotlinx.serialization.Serializable

/**
 * Returns the rating only if an anomaly is flagged or daysSinceUpdated is 0 (or negative);
 * daysSinceUpdated 3 with no anomaly gives null.
 */
fun RadonInsights.getSyncedState(): ThresholdRangeRating? {
    if (!this.anomaly && (this.daysSinceUpdated == null || this.daysSinceUpdated!! > 0)) {
        return null
    }
    return this.rating
}

/**
 * Created 10 days ago and updated 2 days ago gives 8; a null daysSinceUpdated counts as 0, giving
 * daysSinceCreated.
 */
fun RadonInsights.getSyncedDays(): Int = this.daysSinceCreated - (this.daysSinceUpdated ?: 0)

/**
 * True when either period has partial gaps; significant gaps do not count here.
 */
fun DiagnosticsAdviceTrend.hasAnyPartialGaps() : Boolean = currentPeriodElement.dataGaps == DiagnosticsTrendDataGaps.PARTIAL_GAPS || previousPeriodElement.dataGaps == DiagnosticsTrendDataGaps.PARTIAL_GAPS

fun DiagnosticsAdviceTrend.hasAnySignificantGaps() : Boolean = currentPeriodElement.dataGaps == DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS || previousPeriodElement.dataGaps == DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS

fun DiagnosticsTrendElement.hasSignificantGaps() : Boolean = dataGaps == DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS

fun DiagnosticsTrendElement.hasPartialGaps() : Boolean = dataGaps == DiagnosticsTrendDataGaps.PARTIAL_GAPS

/**
 * A null rating or any other rating gives false.
 */
fun RadonInsights.shouldShowLTAGapsWarning(): Boolean = rating == ThresholdRangeRating.POOR && dataGaps.hasDataGaps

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
