/*
 * Builds connectivity_mode_select_smartlink whose only property device_type comes from the type's
 * toString().
 */
package com.cymetor.analytics

class ConnectivityModeSelectSmartlinkEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "connectivity_mode_select_smartlink",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
