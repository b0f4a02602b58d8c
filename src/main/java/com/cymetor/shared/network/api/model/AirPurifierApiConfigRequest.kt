/*
 * Holds a partial air purifier settings change for the API. Every field defaults to null, so a
 * request can carry any subset of the settings.
 */
package com.cymetor.shared.network.api.model

import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierOperationalMode
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer; under its default encoding settings, properties
 * still at their null default are left out of the output.
 */
@Serializable
data class AirPurifierApiConfigRequest(
    val mode: AirPurifierOperationalMode? = null,
    val fanSpeed: AirPurifierSpeed? = null,
    val childLock: Boolean? = null,
    val ledMode: AirPurifierLedMode? = null,
    val fanOn: Boolean? = null,
    val sound: Boolean? = null
)
