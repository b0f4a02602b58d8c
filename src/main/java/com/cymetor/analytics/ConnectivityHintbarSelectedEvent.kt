package com.cymetor.analytics

/**
 * Uses the same device_type key and conversion as the displayed event.
 */
class ConnectivityHintbarSelectedEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    eventName = "connectivity_hintbar_selected",
    eventParameters = mapOf("device_type" to trackingDeviceType.toString())
)
