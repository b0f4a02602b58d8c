/*
 * Serializable battery reading that holds a voltage and a percentage, both as integers.
 */
package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class BatteryStatus(val voltageMV: Int, val percent: Int)
