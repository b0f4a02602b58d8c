/*
 * Has the same two required flags as NotificationPreferenceBase, as the separate element type of
 * NotificationPreferenceUpdateRequest.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceUpdateBase(
  val pushEnabled: Boolean,
  val inAppEnabled: Boolean,
)
