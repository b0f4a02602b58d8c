/*
 * Pairs one non-null sensor value with its timestamp as a sparkline point.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class SparklineSensorValue(
    val timestamp: Instant,
    val value: Double,
)
