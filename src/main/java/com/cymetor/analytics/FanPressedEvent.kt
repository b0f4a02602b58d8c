/*
 * Reports a fan button press, sending the fan's on state as is_fan_on.
 */
package com.cymetor.analytics

class FanPressedEvent(isFanOn: Boolean) : TrackingEvent(
    name = "fan_pressed",
    properties = mapOf("is_fan_on" to isFanOn),
)
