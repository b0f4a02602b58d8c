package com.cymetor.shared.network.websocket

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * WebSocketChannel is a structure responsible for managing the flow of data between the WebSocket and its client
 */
data class WebSocketChannel<REQ : WebSocketRequest, RES : WebSocketResponse>(
    val stateFlow: MutableStateFlow<WebSocketState> = MutableStateFlow(WebSocketState.Disconnected),
    val requestFlow: MutableStateFlow<REQ?> = MutableStateFlow(null),
    val responseFlow: MutableStateFlow<RES?> = MutableStateFlow(null),
)
