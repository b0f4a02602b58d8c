package com.cymetor.devices.domain.model

import kotlinx.serialization.Serializable
import unnamed.SensorType
import unnamed.UnitType

/**
 * A collection of fields regarding a sensor's display preview.
 *
 * @param defaultValue       this sensor's default value.
 * @param sensorType        what type of this option's sensor.
 * @param unit              measuring unit for this option's sensor.
 */
@Serializable
data class DisplayPreviewOption(
    val defaultValue: Int? = null,
    val sensorType: SensorType,
    val unit: UnitType
)
