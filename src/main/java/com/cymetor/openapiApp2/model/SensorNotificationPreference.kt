/*
 * Holds one sensor's push and in-app notification switches, keyed by its serial number, location
 * and sensor type.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This name is the discriminator value for polymorphic encoding as NotificationPreferenceBase2.
 */
@Serializable
@SerialName("SensorNotificationPreference")
data class SensorNotificationPreference(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val preferenceType: PreferenceType,
    val serialNumber: String,
    val location: Location,
    val sensorType: SensorType
) : NotificationPreferenceBase2()
