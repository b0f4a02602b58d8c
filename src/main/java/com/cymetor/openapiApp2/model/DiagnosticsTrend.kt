package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Diagnostics Trend object.
 */
@Serializable
data class DiagnosticsTrend(
    /**
     * The title of the trend.
     */
    val title: String,
    /**
     * The description of the trend.
     */
    val description: String,
    /**
     * The partial gaps text.
     */
    val partialGapsText: String,
    /**
     * The significant gaps text.
     */
    val significantGapsText: String,
    /**
     * The previous period value.
     */
    @Deprecated("This property is deprecated.")
    val previousPeriod: Double,
    /**
     * The previous period rating.
     */
    @Deprecated("This property is deprecated.")
    val previousPeriodRating: RangeRating,
    /**
     * The current period value.
     */
    @Deprecated("This property is deprecated.")
    val currentPeriod: Double,
    /**
     * The current period rating.
     */
    @Deprecated("This property is deprecated.")
    val currentPeriodRating: RangeRating,
    /**
     * The previous period element.
     */
    val previousPeriodElement: DiagnosticsTrendElement,
    /**
     * The current period element.
     */
    val currentPeriodElement: DiagnosticsTrendElement,
    /**
     * The time period.
     */
    val period: DiagnosticsTrendPeriod
)
