/*
 * Builds add_device_successfully_added, whose only property device_type comes from the given
 * type's toString().
 */
package com.cymetor.analytics

class AddDeviceSuccessfullyAddedEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "add_device_successfully_added",
    properties = mapOf(
        "device_type" to trackingDeviceType.toString()
    )
)
