/*
 * Contract for a WebSocket client whose sessions are opened, fed with requests and closed per
 * device.
 */
package com.cymetor.shared.network.websocket

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId

import kotlinx.coroutines.flow.Flow

interface WebSocketClient<REQ : WebSocketRequest, RES : WebSocketResponse> {
    val stateFlow: Flow<WebSocketState>
    val currentState: WebSocketState
    val baseUrl: String

    /**
     * Callers must be ready for any Throwable here, and responses in the returned flow may be
     * null.
     */
    @Throws(Throwable::class)
    fun setup(accountId: AccountId, deviceId: DeviceId): Flow<RES?>
    fun send(deviceId: DeviceId, request: REQ)
    fun close(deviceId: DeviceId)
}
