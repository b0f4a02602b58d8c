package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The response to when an error occurred from notification token
 *
 * Has a failure reason if available
 *
 * @param reason The reason why notification token has failed
 * @serializable
 */
@Serializable
data class NotificationTokenFailureResponse(
    val reason: SetNotificationTokenResult? = null,
)
