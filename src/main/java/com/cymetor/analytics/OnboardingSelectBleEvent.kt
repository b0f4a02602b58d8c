/*
 * Sends onboarding_select_ble with the device type's string form as device_type.
 */
package com.cymetor.analytics

class OnboardingSelectBleEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "onboarding_select_ble",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
