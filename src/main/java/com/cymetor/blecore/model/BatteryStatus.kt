/*
 * Serializable battery reading holding voltageMV and percent as plain integers.
 */
package com.cymetor.blecore.model

import kotlinx.serialization.Serializable

@Serializable
data class BatteryStatus(val voltageMV: Int, val percent: Int)
