/*
 * Carries a device's push and in-app damage notification settings for one damage type, serialized
 * under the "DEVICE_DAMAGE" tag.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("DEVICE_DAMAGE")
internal data class DamageNotificationPreferenceUpdate(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val serialNumber: String,
    val damageType: DamageType,
) : NotificationPreferenceUpdate {
    /**
     * Takes serialNumber second, unlike the primary constructor, and always fills damageType with
     * RADON_SENSOR.
     */
    constructor (pushEnabled: Boolean, serialNumber: String, inAppEnabled: Boolean) : this(
        pushEnabled, inAppEnabled, serialNumber, DamageType.RADON_SENSOR
    )
}
