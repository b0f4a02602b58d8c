package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * One period of a diagnostics trend: its value, rating and data gaps.
 */
@Serializable
data class DiagnosticsTrendElement(
    val value: Double,
    val rating: RangeRating,
    val dataGaps: DiagnosticsTrendDataGaps
)
