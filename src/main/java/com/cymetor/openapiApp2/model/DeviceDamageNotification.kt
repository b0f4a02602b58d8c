/*
 * Device damage notification carrying a serial number and damage type; "DEVICE_DAMAGE" names this
 * subclass when serialized polymorphically as a DeviceNotification.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("DEVICE_DAMAGE")
data class DeviceDamageNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    val serialNumber: String,
    val damageType: DamageType
) : DeviceNotification() {
    companion object
}
