/*
 * Low-battery notification with no extra payload beyond the serial number; "DEVICE_LOW_BATTERY"
 * names this subclass in polymorphic DeviceNotification serialization.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("DEVICE_LOW_BATTERY")
data class DeviceLowBatteryNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String
) : DeviceNotification() {
    companion object
}
