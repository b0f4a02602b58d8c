/*
 * Partial air purifier settings change that is sent as a WebSocketRequest.
 */
package com.cymetor.shared.domain.model.airPurifier

import com.cymetor.shared.network.websocket.WebSocketRequest

/**
 * Every field defaults to null, so only the settings being changed are filled.
 */
data class AirPurifierConfigDelta(
    val mode: AirPurifierOperationalMode? = null,
    val manualSpeed: AirPurifierSpeed? = null,
    val isLocked: Boolean? = null,
    val ledMode: AirPurifierLedMode? = null,
    val isFanOn: Boolean? = null,
    val isSoundOn: Boolean? = null,
) : WebSocketRequest
