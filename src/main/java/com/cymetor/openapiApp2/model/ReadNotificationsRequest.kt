/*
 * Carries the notification ids to mark as read; the list may be null, and its default lets decoded
 * input omit it.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ReadNotificationsRequest(
    val ids: List<String>? = null
)
