/*
 * Serializable response; result stays null when the decoded input omits it.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationTokenResponse(
val result: SetNotificationTokenResult? = null,
)
