package com.cymetor.analytics

/**
 * device_type is built with toString(), matching the other connectivity events.
 */
class ConnectivityModeCloseEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    eventName = "connectivity_mode_close",
    eventParameters = mapOf("device_type" to trackingDeviceType.toString())
)
