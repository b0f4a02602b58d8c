/*
 * Carries one sensor reading with its unit and type, plus an optional value, threshold rating and
 * day counts for calibration and enabling.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

/**
 * Only unit and type are required when decoding; the other fields default to null when their keys
 * are absent.
 */
@Serializable
data class AverageOrCurrentSensorValue(
    val unit: NgAppSensorUnit,
    val type: NgAppSensorType,
    val value: Double? = null,
    val rating: ThresholdLevel? = null,
    val daysUntilCalibrated: Int? = null,
    @Deprecated("This property is deprecated.") val sensorDisabled: Boolean? = null,
    val daysUntilEnabled: Int? = null,
)
