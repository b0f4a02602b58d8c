/*
 * Serializes a list of NotificationPreferenceUpdateBase flag pairs under the key preferences,
 * keeping list order.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceUpdateRequest(
  val preferences: List<NotificationPreferenceUpdateBase>,
)
