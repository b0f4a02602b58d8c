/*
 * Sensor threshold breach notification carrying read state, title, message and creation time, tied
 * to one sensor by serial number and type.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic decoding of a NotificationBody picks this class when the discriminator equals this
 * name.
 */
@SerialName("SENSOR_THRESHOLD_BREACH")
@Serializable
data class SensorThresholdBreachNotification(
    val notificationType: NotificationType,
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String,
    val sensorType: SensorType,
) : NotificationBody
