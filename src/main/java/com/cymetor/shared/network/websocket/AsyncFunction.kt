package com.cymetor.shared.network.websocket

/**
 * A suspending action with no arguments and no result.
 */
typealias AsyncFunction = suspend () -> Unit
