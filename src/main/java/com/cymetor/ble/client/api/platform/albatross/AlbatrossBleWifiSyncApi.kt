/*
 * Triggers a Wi-Fi sync on the device through the command executor, which supplies the connection
 * and its encryption flag; the block's outcome comes back as the executor's CommandResult.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.client.api.BleWifiSyncApi
import com.cymetor.ble.client.api.atom.WifiSyncApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

class AlbatrossBleWifiSyncApi(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
) : BleWifiSyncApi, WifiSyncApi {
    /**
     * The needsEncryption flag comes from the executor and is passed to the connection unchanged.
     */
    override suspend fun triggerWifiSync(): CommandResult<Unit> =
        commandExecutor.execute("triggerWifiSync") { connection, needsEncryption ->
            val args = listOf(
                LogArg("serial_number", connection.serialNumber),
                LogArg("mac", connection.macAddress),
                LogArg("needs_encryption", needsEncryption),
            )
            connection.triggerWifiSync(needsEncryption, logger)
            // Runs only after triggerWifiSync returns, so this success line is never written if
            // that call throws.
            logger.info(LogMessage("Trigger Wifi sync successfully.", args))
        }
}
