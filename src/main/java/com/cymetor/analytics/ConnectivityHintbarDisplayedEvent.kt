/*
 * Builds connectivity_hintbar_displayed whose only property device_type comes from the type's
 * toString().
 */
package com.cymetor.analytics

class ConnectivityHintbarDisplayedEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "connectivity_hintbar_displayed",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
