package com.cymetor.analytics

/**
 * Reports only device_type, built by calling deviceType.toString().
 */
class ConnectivityModeSelectBleEvent(
    deviceType: TrackingDeviceType
) : TrackingEvent(
    name = "connectivity_mode_select_ble",
    properties = mapOf("device_type" to deviceType.toString())
)
