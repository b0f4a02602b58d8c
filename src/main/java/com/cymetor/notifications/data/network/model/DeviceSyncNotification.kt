/*
 * Serializable notification model for a device sync, carrying the shared Notification fields plus
 * a list of serial numbers.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "DEVICE_SYNC" selects this type when polymorphic Notification data is decoded; nothing here
 * requires serialNumbers to be non-empty.
 */
@Serializable
@SerialName("DEVICE_SYNC")
data class DeviceSyncNotification(
    override val notificationType: NotificationType,
    override val id: String,
    override val createdAt: String,
    override val title: String,
    override val message: String,
    override val isRead: Boolean,
    val serialNumbers: List<String>
) : Notification
