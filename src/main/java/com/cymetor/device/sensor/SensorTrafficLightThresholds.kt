package com.cymetor.device.sensor

/**
 * min and max bound the values shown in one traffic-light color.
 */
data class SensorTrafficLightThresholds(
    val min: Number,
    val max: Number
)
