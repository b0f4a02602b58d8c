/*
 * Serializable wrapper for an optional device failure reason, null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceFailureResponse (
    val reason: DeviceFailureReason? = null
)
