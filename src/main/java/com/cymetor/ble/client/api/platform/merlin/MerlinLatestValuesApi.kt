/*
 * Reads the latest values characteristic through the Gen2 command executor under the
 * "latestValues" label. A successful response is parsed into LatestValues, and an error response
 * is thrown as an IllegalStateException carrying the error text.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.LatestValues
import com.cymetor.ble.parse.merlin.LatestValuesParser
import com.cymetor.lib.logging.Logger
import kotlinx.datetime.Clock

/**
 * File-level logger shared by every MerlinLatestValuesApi instance.
 */
private val logger = Logger("MerlinLatestValuesApi")

internal class MerlinLatestValuesApi(
  private val commandExecutor: Gen2CommandExecutor
) : BleLatestValuesApi {
  override suspend fun readLatestValues(): CommandResult<LatestValues> {
    return commandExecutor.execute("latestValues") {
      // Logs the current time on each read attempt.
      logger.info("readLatestValues", mapOf("time" to Clock.System.now()))
      when (val response = it.latestValuesControlPoint.read()) {
        is BleResponse.Error -> throw IllegalStateException(response.error.toString())
        is BleResponse.Success -> LatestValuesParser.parse(response.result)
      }
    }
  }
}
