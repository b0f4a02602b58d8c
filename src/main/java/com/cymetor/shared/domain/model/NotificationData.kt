/*
 * Serializable notification payload, with an extension that derives an integer id.
 */
package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationData(
    val body: String,
    val createdAt: String,
    val sensorType: SensorType,
    val serialNumber: String,
    val title: String,
    val type: String
)

/**
 * Equal serial number and sensor type always give the same id, whatever the other fields hold.
 */
fun NotificationData.notificationId(): Int {
    val hash = serialNumber + '|' + sensorType
    return hash.hashCode()
}
