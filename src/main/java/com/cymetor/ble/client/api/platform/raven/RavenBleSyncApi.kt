/*
 * Collects every stored binary sample from a Raven device in a single "getSamples" command and
 * reports progress as a fraction from 0 to 1. Firmware versions are read first and fail the whole
 * sync if unavailable. The history control value is then read and turned into an expected byte
 * count. Samples are read until the connection returns null. They are packaged with the firmware
 * versions and the time the sync finished.
 */
package com.cymetor.ble.client.api.platform.raven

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

class RavenBleSyncApi internal constructor(
    private val commandExecutor: AtomCommandExecutor,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val logger: Logger,
) : ConfigBasedSamplesApi, SamplesApi {
    override suspend fun getSamples(onProgress: (Float) -> Unit) =
        commandExecutor.execute("getSamples") { connection, needsEncryption ->
            firmwareVersionsApi.getFirmwareVersions().also { firmwareVersions ->
                when (firmwareVersions) {
                    is CommandResult.Failure -> error(firmwareVersions.error)
                    is CommandResult.Success -> logger.info(
                        "Successfully read firmware versions to add to metadata.",
                        "firmware_versions" to firmwareVersions.result
                    )
                }
            }.let { firmwareVersions ->
                onProgress(0f)
                // The expected total is derived from the history control read and only scales the
                // progress values; it never limits how many samples are read.
                val expectedBytes = ConfigBasedSyncProgressCalculator.calculateExpectedByteCount(
                    connection.readHistoryControl(needsEncryption, logger)
                )
                val bleDataList: MutableList<BleData> = mutableListOf()
                var numberOfSyncedBytes = 0
                // A null read means there are no more samples to fetch
                var nextSample = connection.readBinarySamples(needsEncryption, logger)
                while (nextSample != null) {
                    with(BleData(nextSample)) {
                        bleDataList.add(this)
                        // Running total of received bytes, fed with the expected count to the
                        // progress calculator after every sample.
                        numberOfSyncedBytes += byteArray.size
                        onProgress(
                            ConfigBasedSyncProgressCalculator.calculateProgress(
                                receivedByteCount = numberOfSyncedBytes,
                                expectedByteCount = expectedBytes
                            )
                        )
                    }
                    nextSample = connection.readBinarySamples(needsEncryption, logger)
                }

                // Progress is set to 1 even when fewer bytes arrived than expected, e.g. 800
                // received out of 1000 expected still ends at 1.
                onProgress(1f)
                BleSamples.BinaryList(
                    metaData = SamplesMetaData(
                        firmwareVersions = (firmwareVersions as CommandResult.Success<List<FirmwareVersion>>).result
                    ),
                    data = bleDataList,
                    syncedAt = Clock.System.now()
                )
            }
        }
}
