/*
 * Push and in-app toggles for a user-level preference, whose kind is a free-form string rather
 * than an enum.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Polymorphic discriminator value that selects this class among PreferenceType subtypes.
 */
@SerialName("USER")
@Serializable
data class UserNotificationPreferenceUpdate(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val userPreferenceType: String,
) : PreferenceType
