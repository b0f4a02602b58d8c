package com.cymetor.shared.domain

/**
 * Private to this file, so only code here can use this key.
 */
private const val KEY = "sleep-notification-devices"
