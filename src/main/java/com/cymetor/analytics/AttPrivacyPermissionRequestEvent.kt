package com.cymetor.analytics

/**
 * The map value is the enum constant itself, not a string.
 */
data class AttPrivacyPermissionRequestEvent(
    val feature: AttPrivacyPermissionRequestFeature
) : TrackingEvent(
    eventName = "att_privacy_permission_request",
    eventParameters = mapOf("feature" to feature)
)
