/*
 * Carries one serializable sensor reading, pairing its required unit and type with optional
 * measurement details.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Every field except unit and type defaults to null, so serialized input may leave them out.
 */
@Serializable
data class SensorValue(
    val unit: SensorUnit,
    val type: SensorType,
    val value: Double? = null,
    @Deprecated("This property is deprecated.")
    val range: RangeType? = null,
    val airRating: RangeRating? = null,
    val hourlyAverages: List<HourlyAverage>? = null,
    val daysUntilCalibrated: Int? = null
)
