/*
 * Holds an air purifier's configuration as decoded from an API response, with speeds, modes and
 * flags kept as domain types.
 */
package com.cymetor.shared.network.api.model

import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes: the speeds, modes and
 * filter percentage become null, and the switches become false.
 */
@Serializable
data class AirPurifierApiConfigResponse(
    val mode: AirPurifierOperationalMode? = null,
    val fanSpeed: AirPurifierSpeed? = null,
    val autoSpeed: AirPurifierSpeed? = null,
    val boostSpeed: AirPurifierSpeed? = null,
    val sleepSpeed: AirPurifierSpeed? = null,
    val childLock: Boolean = false,
    val ledMode: AirPurifierLedMode? = null,
    val fanOn: Boolean = false,
    val sound: Boolean = false,
    val remainingFilterLifetimePercentage: Int? = null,
)
