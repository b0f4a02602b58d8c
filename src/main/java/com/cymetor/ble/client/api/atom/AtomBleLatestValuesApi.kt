/*
 * Reads a device's latest values: a named command run by the Atom executor fetches raw bytes over
 * the connection, then a parser decodes them.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.parse.gen3.LatestValuesParser
import com.cymetor.lib.logging.Logger

internal class AtomBleLatestValuesApi(
  private val commandExecutor: AtomCommandExecutor,
  private val logger: Logger,
) :
  LatestValuesApi,
  BleLatestValuesApi {

  /**
   * The executor supplies the connection and the encryption flag, and the parsed LatestValues
   * become this call's result.
   */
  override suspend fun readLatestValues(): CommandResult<LatestValues> =
    commandExecutor.execute(name = "readLatestValues") { connection, needsEncryption ->
      val latestValues: ByteArray = connection.getLatestValues(needsEncryption, logger)
      LatestValuesParser.parse(latestValues)
    }
}
