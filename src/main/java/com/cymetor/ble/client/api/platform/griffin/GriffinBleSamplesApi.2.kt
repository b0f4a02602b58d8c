package com.cymetor.ble.client.api.platform.griffin

/**
 * Minimum time interval between samples in the Griffin device.
 * In seconds.
 */
private const val GRIFFIN_MIN_SAMPLE_INTERVAL: Int = 300  // every 5 minutes

/**
 * Maximum number of hours of samples supported by the Griffin device.
 *
 * 80 days.
 * In hours.
 */
private const val GRIFFIN_MAX_HOURS_SUPPORTED: Int = (24 * 80)
