/*
 * Builds connectivity_mode_close, reporting device_type from the given type's toString().
 */
package com.cymetor.analytics

class ConnectivityModeCloseEvent(
    deviceType: TrackingDeviceType
) : TrackingEvent(
    name = "connectivity_mode_close",
    properties = mapOf("device_type" to deviceType.toString())
)
