package com.cymetor.shared.util

/**
 * Used both as the debounce window and as the pause between failed sync attempts.
 */
internal const val RETRY_TIME_MILLIS = 2000L
