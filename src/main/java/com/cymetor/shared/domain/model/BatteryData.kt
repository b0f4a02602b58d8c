/*
 * Wraps a single integer battery level, with no range check applied.
 */
package com.cymetor.shared.domain.model

data class BatteryData(
    val batteryLevel: Int,
)
