/*
 * Serializable update of one sensor's push and in-app notification switches, naming the sensor by
 * serial number and sensor type.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SensorNotificationPreferenceUpdate")
data class SensorNotificationPreferenceUpdate(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val preferenceType: PreferenceType,
    val serialNumber: String,
    val sensorType: SensorType,
) : BaseModel()
