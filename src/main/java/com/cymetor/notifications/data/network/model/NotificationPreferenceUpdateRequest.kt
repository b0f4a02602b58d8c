/*
 * Request body that sends a list of notification preferences in one update.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceUpdateRequest(
    val preferences: List<NotificationPreference>
)
