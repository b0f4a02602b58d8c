/*
 * Serializable long-term average advice holding a rating, the numeric average with its display
 * label, a day count, and texts for its meaning and an action.
 */
package com.cymetor.shared.domain.advice.model

import com.cymetor.shared.domain.model.ThresholdRangeRating
import kotlinx.serialization.Serializable

@Serializable
public data class DiagnosticsAdviceLongTermAverage(
    public val rating: ThresholdRangeRating,
    public val average: Double,
    public val averageLabel: String,
    public val daysCount: Int,
    public val meaningText: String,
    public val actionText: String,
)
