/*
 * Reads every stored sample chunk from the device as one executed command and attaches the
 * device's firmware versions as metadata. getSamples runs inside commandExecutor.execute, which
 * supplies the connection and the encryption flag used for each read. Firmware versions are
 * fetched first, then history control is read to estimate the total byte count. Chunks are then
 * read until the device returns null, with progress reported from 0 up to 1. The chunks, metadata
 * and a capture timestamp are returned together as a BinaryList.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.ConfigBasedSyncProgressCalculator
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.ConfigBasedSamplesApi
import com.cymetor.ble.client.api.atom.SamplesApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.BleData
import com.cymetor.ble.model.BleSamples
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.SamplesMetaData
import com.cymetor.lib.logging.Logger

import kotlinx.datetime.Clock

class TernBleSyncApi(
  private val commandExecutor: AtomCommandExecutor,
  private val firmwareVersionsApi: BleFirmwareVersionsApi,
  private val logger: Logger,
) : ConfigBasedSamplesApi, SamplesApi {

  override suspend fun getSamples(
    onProgress: (Float) -> Unit,
  ): CommandResult<BleSamples> =
    commandExecutor.execute<BleSamples>("getSamples") { connection, shouldUseEncryption ->
      val firmwareVersionsResult = firmwareVersionsApi.getFirmwareVersions()
      // Throwing here stops the block before progress starts or any sample is requested.
      if (firmwareVersionsResult is CommandResult.Failure) {
        throw IllegalStateException(firmwareVersionsResult.error.toString())
      }
      val firmwareVersions =
        (firmwareVersionsResult as CommandResult.Success<List<FirmwareVersion>>).result.also {
          logger.info("Successfully read firmware versions to add to metadata.", "firmware_versions" to it)
        }

      onProgress(0f)

      val progressCalculator = ConfigBasedSyncProgressCalculator
      // History control is read before any sample so the expected byte count is known before the
      // first chunk arrives.
      val historyControl = connection.readHistoryControl(shouldUseEncryption, logger)
      val expectedByteCount = progressCalculator.calculateExpectedByteCount(historyControl)
      val samplesList = mutableListOf<BleData>()
      var totalBytes = 0
      // Keep reading until the device has no more sample data to return.
      do {
        // A null result ends the loop; each non-null chunk is kept in arrival order and its size
        // added to totalBytes, which drives progress.
        val binarySamples = connection.readBinarySamples(shouldUseEncryption, logger)?.also { sample ->
          val bleData = BleData(sample)
          samplesList.add(bleData)
          totalBytes += bleData.byteArray.size
          onProgress(progressCalculator.calculateProgress(totalBytes, expectedByteCount))
        }
      } while (binarySamples != null)
      // Reports completion even if the last calculated progress was below 1.
      onProgress(1f)

      BleSamples.BinaryList(
        SamplesMetaData(firmwareVersions),
        samplesList,
        Clock.System.now()
      )
    }
}
