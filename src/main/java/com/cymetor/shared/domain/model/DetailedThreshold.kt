/*
 * Groups threshold ranges with an optional sensor type and unit, and a nullable user-unit flag
 * that defaults to false.
 */
package com.cymetor.shared.domain.model

data class DetailedThreshold(
    val isUserSelectedUnit: Boolean? = false,
    val type: SensorType?,
    val unit: SensorUnit?,
    val ranges: List<ThresholdRange>
)
