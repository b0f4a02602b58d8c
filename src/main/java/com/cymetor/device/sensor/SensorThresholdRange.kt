/*
 * One rated range of values; a null from or to leaves that side open.
 */
package com.cymetor.device.sensor

data class SensorThresholdRange(
    val from: Number? = null,
    val to: Number? = null,
    val rating: SensorRangeRating
)
