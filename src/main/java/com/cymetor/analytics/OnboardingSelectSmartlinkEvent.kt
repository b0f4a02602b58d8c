/*
 * Sends onboarding_select_smartlink with the device type's string form as device_type.
 */
package com.cymetor.analytics

class OnboardingSelectSmartlinkEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "onboarding_select_smartlink",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
