package com.cymetor.analytics

/**
 * device_type is the string form of the given deviceType.
 */
class SettingsBleEvent(
    deviceType: TrackingDeviceType
) : TrackingEvent(
    name = "settings_ble",
    properties = mapOf("device_type" to deviceType.toString())
)
