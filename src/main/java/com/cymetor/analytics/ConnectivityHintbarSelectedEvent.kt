/*
 * Builds connectivity_hintbar_selected whose only property device_type comes from the type's
 * toString().
 */
package com.cymetor.analytics

class ConnectivityHintbarSelectedEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "connectivity_hintbar_selected",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
