/*
 * Builds the device_sensor_toggle event naming which option (thresholds, min/max or colors) was
 * switched; the state's value is sent under new_state, not state.
 */
package com.cymetor.analytics

class DeviceSensorToggleEvent(
    name: Name,
    state: State,
    trackingDeviceType: TrackingDeviceType
) : TrackingEvent(
    name = "device_sensor_toggle",
    properties = mapOf(
        "name" to name.value,
        "new_state" to state.value,
        "device_type" to trackingDeviceType.toString()
    )
) {
    enum class Name(val value: String) {
        THRESHOLDS("thresholds"),

        MIN_MAX("min_max"),

        COLORS("colors"),
    }

    enum class State(val value: String) {
        ON("on"),
        OFF("off"),
    }
}
