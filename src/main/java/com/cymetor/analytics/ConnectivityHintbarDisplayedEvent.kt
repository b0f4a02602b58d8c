package com.cymetor.analytics

/**
 * device_type is the string form of the given trackingDeviceType.
 */
class ConnectivityHintbarDisplayedEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    eventName = "connectivity_hintbar_displayed",
    eventParameters = mapOf("device_type" to trackingDeviceType.toString())
)
