/*
 * Sends hub_available_select_ble with the device type's string form as device_type.
 */
package com.cymetor.analytics

class HubAvailableSelectBleEvent(
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "hub_available_select_ble",
    properties = mapOf("device_type" to trackingDeviceType.toString())
)
