package com.cymetor.analytics

/**
 * Reports only device_type, built by calling trackingDeviceType.toString().
 */
class ConnectivityModeSelectBleEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    eventName = "connectivity_mode_select_ble",
    eventParameters = mapOf("device_type" to trackingDeviceType.toString())
)
