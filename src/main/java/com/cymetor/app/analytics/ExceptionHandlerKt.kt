package com.cymetor.app.analytics

/**
 * Delay before the forced kill, in milliseconds.
 */
const val SLEEP_TIMEOUT_MS: Int = 400

// Magic number for abnormal termination
const val ABNORMAL_TERMINATION_STATUS_CODE = 10
