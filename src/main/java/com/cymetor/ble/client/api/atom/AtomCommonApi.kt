package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

internal interface AtomCommonApi : BundleVersionApi {
    /**
     * Default method on an internal interface, so only implementers in this module inherit it; the
     * executor and logger are passed per call.
     */
    suspend fun readBundleVersion(
        commandExecutor: AtomCommandExecutor,
        logger: Logger,
    ): CommandResult<String> {
        // Falls back to "0.0.0" when the device reports no bundle version
        return commandExecutor.execute(name = "readBundleVersion") { connection, needsEncryption ->
            connection.readBundleVersion(needsEncryption, logger) ?: "0.0.0"
        }
    }
}
