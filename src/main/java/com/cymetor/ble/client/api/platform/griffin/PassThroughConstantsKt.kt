@file:JvmName("PassThroughConstantsKt")

package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.client.api.platform.griffin.PassthroughConstants.TIME_GAP_MS
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.controlpoint.ReadBackWriteableControlPoint
import com.cymetor.ble.model.BleRequest
import kotlinx.coroutines.delay

/**
 * Sends a BLE pass-through command and then waits [TIME_GAP_MS] before returning.
 *
 * This extension function executes a single command using the [write] method of
 * its [ReadBackWriteableControlPoint] receiver, and then suspends for [TIME_GAP_MS]
 * so the device has time to act on it before any subsequent command.
 *
 * @param request the [BleRequest] to send to the device.
 */
suspend fun ReadBackWriteableControlPoint.writePassthrough(request: BleRequest): BleResponse {
    val result = write(request)
    // The delay runs whatever the response holds, so each returned call leaves at least 500 ms
    // before the caller's next command.
    delay(TIME_GAP_MS)
    return result
}
