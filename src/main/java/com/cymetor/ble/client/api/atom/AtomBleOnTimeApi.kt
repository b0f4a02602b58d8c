/*
 * Reads the device's on-time as an Int through one named command run by the Atom executor, which
 * supplies the connection and the encryption flag.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleOnTimeApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger

internal class AtomBleOnTimeApi(
  private val commandExecutor: AtomCommandExecutor,
  private val logger: Logger,
) : OnTimeApi, BleOnTimeApi {
  override suspend fun readOnTime(): CommandResult<Int> {
    // The connection returns the Int directly, so unlike the latest-values read there is no
    // parsing step.
    return commandExecutor.execute(name = "readOnTime") { connection, needsEncryption ->
      connection.getOnTime(needsEncryption, logger)
    }
  }
}
