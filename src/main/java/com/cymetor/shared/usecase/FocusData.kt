/*
 * Groups a list of sensor values with a nullable time since sync and a nullable saturation.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.SensorValue
import kotlinx.datetime.LocalDateTime

data class FocusData(
    val sensorValues: List<SensorValue>,
    val timeSinceSync: LocalDateTime?,
    val saturation: Float?
)
