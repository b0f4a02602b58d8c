/*
 * Describes a device connectivity notification received from the network. Payloads tagged
 * "DEVICE_SYNC" in polymorphic Notification data decode into this class.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the discriminator value that selects this class, separately from the
 * notificationType field.
 */
@Serializable
@SerialName("DEVICE_SYNC")
internal data class ConnectivityIssueNotification(
    override val notificationType: NotificationType,
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String,
    val connectivityType: ConnectivityType,
) : Notification
