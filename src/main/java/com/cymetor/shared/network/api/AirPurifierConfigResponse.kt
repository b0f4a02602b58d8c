/*
 * Result of an air purifier config exchange over the socket: either the decoded config or the
 * error that ended it.
 */
package com.cymetor.shared.network.api

import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.network.websocket.WebSocketResponse

public sealed interface AirPurifierConfigResponse : WebSocketResponse {
    public data class Failure(val error: Throwable) : AirPurifierConfigResponse
    public data class Success(val config: AirPurifierConfig) : AirPurifierConfigResponse
}
