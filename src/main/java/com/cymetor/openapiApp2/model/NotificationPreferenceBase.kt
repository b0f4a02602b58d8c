/*
 * Holds two required push and in-app flags, and decoding fails if either field is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceBase(
  val pushEnabled: Boolean,
  val inAppEnabled: Boolean,
)
