/*
 * Holds one battery reading as a millivolt voltage and a percentage.
 */
package com.cymetor.ble.model

data class BatteryStatus(
    val voltageMV: Int,
    val percent: Int
)
