/*
 * Serializable request body pairing an on/off flag with the sensor type it targets.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNotificationSetting(
    val enabled: Boolean,
    val sensorType: SensorType
)
