package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.model.FirmwareImage
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.LogArgument

interface FirmwareUpdateControlPoint {
    /**
     * Suspends for the whole update; progress and status are reported through the callbacks while
     * it runs.
     */
    suspend fun update(
        connection: ConnectionManager,
        firmware: FirmwareImage,
        rebootTime: Long = 10_000L,
        logArgs: List<LogArgument>,
        /**
         * Takes a float value from 0.0 -> 1.0 indicating progress towards completion
         */
        progress: (Float) -> Unit,
        /**
         * Any calls into this handler are critical and intended to convey important state about
         * the update process. These states are distinct and will give valuable information in the
         * event the update process fails.
         */
        status: suspend (FirmwareUpdateStatus) -> Unit
    )

    /**
     * Not suspending, so it can be called while update is suspended in another coroutine.
     */
    fun cancel()
}
