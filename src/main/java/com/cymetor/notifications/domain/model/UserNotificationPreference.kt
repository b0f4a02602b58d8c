/*
 * Holds a serializable NotificationPreference for a user-level preference type, pairing it with
 * push and in-app flags; no device or home is attached.
 */
package com.cymetor.notifications.domain.model

import kotlinx.serialization.Serializable
import unnamed.UserPreferenceType

@Serializable
data class UserNotificationPreference(
    override val pushEnabled: Boolean,
    override val inAppEnabled: Boolean,
    val userPreferenceType: UserPreferenceType,
) : NotificationPreference() {
    /**
     * Copies with both flags replaced and the type kept, so isSameTarget still matches the result.
     */
    override fun withFlags(pushEnabled: Boolean, inAppEnabled: Boolean): NotificationPreference =
        copy(inAppEnabled = inAppEnabled, pushEnabled = pushEnabled)

    // Same preference type, regardless of the enabled flags.
    override fun isSameTarget(other: NotificationPreference): Boolean =
        other is UserNotificationPreference && other.userPreferenceType == userPreferenceType
}
