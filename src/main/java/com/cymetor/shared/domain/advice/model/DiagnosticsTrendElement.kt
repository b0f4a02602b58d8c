/*
 * Serializable data for one trend point, pairing a numeric value with its threshold rating and
 * data-gap details.
 */
package com.cymetor.shared.domain.advice.model

import com.cymetor.shared.domain.model.ThresholdRangeRating
import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsTrendElement(
    val value: Double,
    val rating: ThresholdRangeRating,
    val dataGaps: DiagnosticsTrendDataGaps
)
