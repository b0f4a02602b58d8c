package com.cymetor.analytics

/**
 * device_type is the string form of the given deviceType.
 */
class SettingsNotConnectedEvent(
    deviceType: TrackingDeviceType
) : TrackingEvent(
    name = "settings_not_connected",
    properties = mapOf("device_type" to deviceType.toString())
)
