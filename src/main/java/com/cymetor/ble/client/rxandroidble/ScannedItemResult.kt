/*
 * Wraps a single scan outcome as either a scanned device or a failure.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.ble.client.model.ScannedDevice

sealed interface ScannedItemResult {
    data class Success(val item: ScannedDevice) : ScannedItemResult
    data class Error(val value: Throwable) : ScannedItemResult
}
