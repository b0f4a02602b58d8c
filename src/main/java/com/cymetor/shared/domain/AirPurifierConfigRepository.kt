package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.api.AirPurifierConfigResponse
import com.cymetor.shared.network.websocket.WebSocketState
import kotlinx.coroutines.flow.Flow

/**
 * Sealed, so every implementation must live in this module and package.
 */
sealed interface AirPurifierConfigRepository {
  val stateFlow: Flow<WebSocketState>
  /**
   * A snapshot of the state at the time of reading; collect stateFlow to observe changes.
   */
  val currentState: WebSocketState

  /**
   * Setup the WebSocket connection for the given [deviceId].
   */
  suspend fun setup(deviceId: DeviceId): Flow<AirPurifierConfigResponse>

  /**
   * Send an [AirPurifierConfigDelta] to the WebSocket.
   */
  fun send(deviceId: DeviceId, delta: AirPurifierConfigDelta)

  /**
   * Close the WebSocket connection for the given [deviceId].
   */
  fun close(deviceId: DeviceId)
}
