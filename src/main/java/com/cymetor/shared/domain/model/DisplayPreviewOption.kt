/*
 * Serializable pairing of a sensor type and unit, with an optional default value.
 */
package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class DisplayPreviewOption(
    val defaultValue: Int? = null,
    val sensorType: SensorType,
    val unit: SensorUnit
)
