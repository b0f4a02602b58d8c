/*
 * Marker type that bounds the request type of WebSocket clients and channels.
 */
package com.cymetor.shared.network.websocket

interface WebSocketRequest
