package com.cymetor.shared.network.websocket

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * WebSocketChannel is a structure responsible for managing the flow of data between the WebSocket and its client
 */
data class WebSocketChannel<REQ : WebSocketRequest, RES : WebSocketResponse>(
    val stateFlow: MutableStateFlow<WebSocketState> = MutableStateFlow(WebSocketState.Disconnected),
    // A shared flow without replay, so a request equal to the last one is still sent and a session
    // opened later does not send the last request again.
    val requestFlow: MutableSharedFlow<REQ?> = MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST),
    // A shared flow that keeps every response (equal or quick ones are not conflated, a slow
    // collector gets them all). It replays the last one so a collector that subscribes just after
    // setup still gets the first response; setup clears it, so no response from before is replayed.
    val responseFlow: MutableSharedFlow<RES?> = MutableSharedFlow(replay = 1, extraBufferCapacity = Int.MAX_VALUE),
)
