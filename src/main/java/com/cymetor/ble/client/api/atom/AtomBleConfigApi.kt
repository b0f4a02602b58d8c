/*
 * Writes a configuration byte array to the device through the shared command executor, then
 * suspends for the caller's duration before handing back the write result.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleConfigApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.lib.logging.Logger

import kotlinx.coroutines.delay
import kotlin.time.Duration

class AtomBleConfigApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger
) : ConfigApi, BleConfigApi {

    override suspend fun setConfig(bytes: ByteArray, delay: Duration): CommandResult<ByteArray> {
        return commandExecutor.execute("setConfig") { connection, isLegacyServiceUUID ->
            connection.writeConfig(isLegacyServiceUUID, logger, bytes).also {
                // The pause runs after the write completes and before execute receives the result,
                // because also returns the write result unchanged.
                delay(delay)
            }
        }
    }
}
