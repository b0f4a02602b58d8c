/*
 * Carries a list of NotificationPreference entries under the serialized key preferences, which may
 * be empty.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceResponse(
  val preferences: List<NotificationPreference>,
)
