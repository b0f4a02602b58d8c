/*
 * Serializable subtype of UserPreferenceUpdate holding a user's push and in-app notification
 * toggles together with the preference type they apply to.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.PreferenceType

@Serializable
@SerialName("UserNotificationPreferenceUpdate")
data class UserNotificationPreferenceUpdate(
    val pushEnabled: Boolean,
    val inAppEnabled: Boolean,
    val preferenceType: PreferenceType,
    val userPreferenceType: String,
) : UserPreferenceUpdate()
