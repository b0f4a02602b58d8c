/*
 * Serializable trend point: a numeric value, required data gaps, and an optional rating defaulting
 * to null.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable
import unnamed.DataGaps
import unnamed.Rating

@Serializable
data class DiagnosticsTrendElement(
    val value: Double,
    val rating: Rating? = null,
    val dataGaps: DataGaps,
)
