/*
 * Holds one serializable connectivity-issue notification for a device, identified by serial
 * number, as a subtype of NotificationBase.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.ConnectivityType

/**
 * The SerialName is the type name written and matched when serialized polymorphically as
 * NotificationBase.
 */
@Serializable
@SerialName("ConnectivityIssueNotification")
data class ConnectivityIssueNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    override val isRead: Boolean,
    val serialNumber: String,
    val connectivityType: ConnectivityType
) : NotificationBase()
