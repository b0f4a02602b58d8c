/*
 * Holds a serializable notification whose extra data is a list of device serial numbers, next to
 * its id, timestamp, text and read flag.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("DEVICE_SYNC")
data class DeviceSyncNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumbers: List<String>
) : Notification()
