/*
 * Builds att_privacy_permission_request with the feature enum itself, not a string, as its feature
 * value.
 */
package com.cymetor.analytics

data class AttPrivacyPermissionRequestEvent(
    val feature: AttPrivacyPermissionRequestFeature
) : TrackingEvent(
    name = "att_privacy_permission_request",
    properties = mapOf("feature" to feature)
)
