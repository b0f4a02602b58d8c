package com.cymetor.shared.domain

/**
 * Same value as the per-request device count in fetchDevicesForTimeSpan.
 */
private const val DEFAULT_DEVICES_LIMIT = 100
