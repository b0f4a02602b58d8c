/*
 * Serializable wrapper that carries a list of UpdateNotificationSetting entries under the
 * notifications key.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingsRequest(
    val notifications: List<UpdateNotificationSetting>,
)
