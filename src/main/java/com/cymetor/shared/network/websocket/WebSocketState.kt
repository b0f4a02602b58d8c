/*
 * Four connection phases, with helpers that split them into an active pair and a closing pair.
 */
package com.cymetor.shared.network.websocket

/**
 * Describes the current state the websocket.
 */
sealed interface WebSocketState {
    data object Connecting : WebSocketState
    data object Connected : WebSocketState
    data object Disconnecting : WebSocketState
    data object Disconnected : WebSocketState

    fun isConnectingOrConnected() = this is Connecting || this is Connected
    /**
     * Always the opposite of isConnectingOrConnected for these four states.
     */
    fun isDisconnectingOrDisconnected() = this is Disconnecting || this is Disconnected
}
