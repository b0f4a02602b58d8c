/*
 * Defines a file-private retry limit of two and an RxAndroidBleClient logger.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.lib.logging.Logger

private const val MAX_RETRIES = 2

private val logger = Logger("RxAndroidBleClient")
