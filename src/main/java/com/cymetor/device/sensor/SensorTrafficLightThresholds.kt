package com.cymetor.device.sensor

/**
 * good and bad bound the values shown in one traffic-light color.
 */
data class SensorTrafficLightThresholds(
    val good: Number,
    val bad: Number
)
