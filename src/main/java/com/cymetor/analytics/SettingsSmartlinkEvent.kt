package com.cymetor.analytics

/**
 * device_type is the string form of the given deviceType.
 */
class SettingsSmartlinkEvent(
    deviceType: TrackingDeviceType
) : TrackingEvent(
    name = "settings_smartlink",
    properties = mapOf("device_type" to deviceType.toString())
)
