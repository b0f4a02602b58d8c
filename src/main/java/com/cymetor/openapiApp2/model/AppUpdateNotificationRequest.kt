/*
 * Serializable request carrying a required target version and an optional prior version.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Because fromVersion defaults to null, decoding succeeds when that key is absent.
 */
@Serializable
data class AppUpdateNotificationRequest(
    val toVersion: String,
    val fromVersion: String? = null,
)
