/*
 * Builds add_device_selected_device with one property, device_type, from the given type's
 * toString().
 */
package com.cymetor.analytics

class AddDeviceSelectedDeviceEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "add_device_selected_device",
    mapOf(
        "device_type" to trackingDeviceType.toString()
    )
)
