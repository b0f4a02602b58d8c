/*
 * Sends reset_device with the device type's string form as device_type.
 */
package com.cymetor.analytics

class ResetDeviceEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "reset_device",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
