/*
 * Serializable body for changing an air purifier's settings, where every field defaults to null so
 * a request may set any subset.
 */
package com.cymetor.devices.network.api.model

import kotlinx.serialization.Serializable
import unnamed.FanSpeed
import unnamed.LedMode
import unnamed.Mode

@Serializable
data class AirPurifierApiConfigRequest(
    val mode: Mode? = null,
    val fanSpeed: FanSpeed? = null,
    val childLock: Boolean? = null,
    val ledMode: LedMode? = null,
    val fanOn: Boolean? = null,
    val sound: Boolean? = null,
)
