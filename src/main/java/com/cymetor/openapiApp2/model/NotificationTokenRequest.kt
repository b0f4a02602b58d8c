package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Holds the notification token
 *
 * Has a single property which is the notification token
 *
 * @param token The notification token
 * @serializable
 */
@Serializable
data class NotificationTokenRequest(val token: String)
