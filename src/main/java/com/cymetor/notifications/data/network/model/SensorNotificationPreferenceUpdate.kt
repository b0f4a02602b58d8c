/*
 * Push and in-app toggles for one sensor, keyed by its serial number and sensor type.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This discriminator value is also used by SensorThresholdBreachNotification, which implements
 * NotificationBody instead.
 */
@SerialName("SENSOR_THRESHOLD_BREACH")
@Serializable
data class SensorNotificationPreferenceUpdate(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val serialNumber: String,
    val sensorType: SensorType,
) : PreferenceType
