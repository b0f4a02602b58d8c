/*
 * Builds att_privacy_permission_response, passing the response enum unconverted under the key
 * "value".
 */
package com.cymetor.analytics

data class AttPrivacyPermissionResponseEvent(
    val response: AttPrivacyPermissionResponse
) : TrackingEvent(
    name = "att_privacy_permission_response",
    properties = mapOf("value" to response)
)
