/*
 * Sends hub_unavailable_select_ble with the device type's string form as device_type.
 */
package com.cymetor.analytics

class HubUnavailableSelectBleEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "hub_unavailable_select_ble",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
