package com.cymetor.shared.util

/**
 * Used as the debounce window and as the pause between failed sync or WebSocket connection
 * attempts.
 */
internal const val RETRY_TIME_MILLIS = 2000L
