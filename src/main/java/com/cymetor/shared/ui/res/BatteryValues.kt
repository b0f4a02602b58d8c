/*
 * Fixed limits for battery percentage: a full level and a low cut-off.
 */
package com.cymetor.shared.ui.res

/**
 * Admitted battery levels.
 */
object BatteryValues {
    const val MAX_BATTERY_LEVEL = 100
    const val LOW_BATTERY_THRESHOLD = 15
}
