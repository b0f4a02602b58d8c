/*
 * Five bands declared from LOWEST to HIGHEST, so the ordinal follows that order.
 */
package com.cymetor.device.sensor

enum class SensorRangeType {
    LOWEST,
    LOW,
    MID,
    HIGH,
    HIGHEST
}
