/*
 * Serializable notification model for a device's low battery, carrying the shared Notification
 * fields plus one serialNumber.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "DEVICE_LOW_BATTERY" identifies this type in polymorphic serialization, not the
 * class name.
 */
@Serializable
@SerialName("DEVICE_LOW_BATTERY")
data class DeviceLowBatteryNotification(
    override val notificationType: NotificationType,
    override val id: String,
    override val createdAt: String,
    override val title: String,
    override val message: String,
    override val isRead: Boolean,
    val serialNumber: String
) : Notification
