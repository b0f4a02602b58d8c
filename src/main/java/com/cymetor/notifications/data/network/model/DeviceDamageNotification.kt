/*
 * Describes a device damage notification received from the network, keyed by serial number and
 * damage type.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payloads whose discriminator is "DEVICE_DAMAGE" decode into this Notification subtype.
 */
@Serializable
@SerialName("DEVICE_DAMAGE")
internal data class DeviceDamageNotification(
    override val notificationType: NotificationType,
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String,
    val damageType: DamageType,
) : Notification
