/*
 * Holds a serializable NotificationPreference for damage alerts on one device: push and in-app
 * flags plus serial number, home and damage type.
 */
package com.cymetor.notifications.domain.model

import com.cymetor.core.model.Home
import kotlinx.serialization.Serializable
import unnamed.DamageType

@Serializable
data class DamageNotificationPreference(
    override val pushEnabled: Boolean,
    override val inAppEnabled: Boolean,
    val serialNumber: String,
    val home: Home,
    val damageType: DamageType,
) : NotificationPreference() {
    /**
     * Copies with both flags replaced and the other fields kept, so isSameTarget, which ignores
     * home, still matches the result.
     */
    override fun withFlags(pushEnabled: Boolean, inAppEnabled: Boolean): NotificationPreference =
        copy(inAppEnabled = inAppEnabled, pushEnabled = pushEnabled)

    // Same device and same damage type, regardless of the enabled flags.
    override fun isSameTarget(other: NotificationPreference): Boolean =
        other is DamageNotificationPreference && other.damageType == damageType && other.serialNumber == serialNumber
}
