/*
 * Wraps a list of Notification entries under the serialized key notifications, which has no
 * default value.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsResponse(
  val notifications: List<Notification>,
)
