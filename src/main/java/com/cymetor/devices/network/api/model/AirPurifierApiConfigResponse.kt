/*
 * Serializable air purifier settings as the API returns them, adding per-mode fan speeds and
 * remaining filter life.
 */
package com.cymetor.devices.network.api.model

import kotlinx.serialization.Serializable
import unnamed.FanSpeed
import unnamed.LedMode
import unnamed.Mode

/**
 * When a field is absent from the input, the booleans decode as false and the other fields decode
 * as null.
 */
@Serializable
data class AirPurifierApiConfigResponse(
    val mode: Mode? = null,
    val fanSpeed: FanSpeed? = null,
    val autoSpeed: FanSpeed? = null,
    val boostSpeed: FanSpeed? = null,
    val sleepSpeed: FanSpeed? = null,
    val childLock: Boolean = false,
    val ledMode: LedMode? = null,
    val fanOn: Boolean = false,
    val sound: Boolean = false,
    val remainingFilterLifetimePercentage: Int? = null,
)
