/*
 * Declares a suspend call that sends a byte array after a delay, ten seconds unless given, and
 * returns bytes.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public interface BleConfigApi : BleApi {
    public suspend fun setConfig(
        bytes: ByteArray,
        delay: Duration = 10.toDuration(DurationUnit.SECONDS)
    ): CommandResult<ByteArray>
}
