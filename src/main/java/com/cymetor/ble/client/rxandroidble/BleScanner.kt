package com.cymetor.ble.client.rxandroidble

import kotlin.time.Duration.Companion.seconds

private const val MAX_RETRIES = 2

/**
 * JvmSynthetic hides these module-internal durations from Java callers.
 */
@JvmSynthetic
internal val SEARCH_TIMEOUT = 10.seconds

@JvmSynthetic
internal val MINIMUM_SCANNING_LIFETIME = 7.seconds
