package com.cymetor.shared.network.websocket

/**
 * Represents a WebSocketResponse, which is a response that we expect from the server. It has no information of how this
 * response is formatted.
 */
interface WebSocketResponse
