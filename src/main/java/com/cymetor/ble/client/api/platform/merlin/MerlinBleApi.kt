/*
 * Assembles the Merlin device client from per-concern implementations that all share one
 * Gen2CommandExecutor, delegating self-check, firmware versions, device time, over-the-air update,
 * latest values, time-based samples and UI settings to them. Only the datapath interfaces are
 * implemented here, through the RF region stored on the device: UNDEFINED means plain BLE, any
 * other region means Smartlink. Changing the datapath writes the region through the writeable
 * control point, reads it back and compares the two. Each of those steps logs and throws
 * IllegalStateException on failure, so later steps are skipped. Every datapath call runs inside
 * commandExecutor.execute, which supplies the connection and returns a CommandResult.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.lib.logging.Logger
import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.controlpoint.ReadBackWriteableControlPoint
import com.cymetor.ble.client.model.Datapath
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.convert.merlin.asMerlinRfRegion
import com.cymetor.ble.convert.merlin.asRfRegion
import com.cymetor.ble.model.MerlinDatasetInfoParser
import com.cymetor.ble.model.MerlinTimeSeriesRequest
import com.cymetor.ble.model.MerlinUiSettings
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.asBleRequest
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage

private val logger = Logger("MerlinBleApi")

/**
 * The defaults build every sub-API on the same commandExecutor, and deviceInfoApi is also passed
 * into the time, update and samples APIs. Overriding commandExecutor therefore changes all
 * defaulted sub-APIs, while overriding deviceInfoApi changes what those three receive.
 */
class MerlinBleApi internal constructor(
    val serialNumber: Long,
    val connectionManager: ConnectionManager,
    private val commandExecutor: Gen2CommandExecutor = Gen2CommandExecutor.create(connectionManager, serialNumber),
    deviceInfoApi: MerlinDeviceInfoApiImpl = MerlinDeviceInfoApiImpl(commandExecutor),
    deviceTimeApi: BleDeviceTimeApi = MerlinDeviceTimeApiImpl(
        commandExecutor,
        deviceInfoApi
    ),
    deviceFirmwareUpdateApi: OadUpdatableApi = MerlinOadUpdatableApiImpl(
        serialNumber = serialNumber,
        connectionManager = connectionManager,
        firmwareVersionsApi = deviceInfoApi,
        commandExecutor = commandExecutor
    ),
    uiSettingsApi: UiSettingsApi<MerlinUiSettings> = MerlinUiSettingsApi(
        commandExecutor
    ),
    latestValuesApi: BleLatestValuesApi = MerlinLatestValuesApi(
        commandExecutor
    ),
    bleSyncApi: TimeBasedSamplesApi = TimeBasedBleSamplesApi(
        commandExecutor,
        deviceInfoApi,
        MerlinDatasetInfoParser(),
        3,
        deviceTimeApi,
        deviceInfoApi,
        MerlinTimeSeriesRequest(),
        Logger("MerlinBleSamplesApi")
    )
) : BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    BleDeviceTimeApi by deviceTimeApi,
    DatapathApi,
    BleDatapathApi,
    SmartlinkDatapathApi,
    OadUpdatableApi by deviceFirmwareUpdateApi,
    BleLatestValuesApi by latestValuesApi,
    TimeBasedSamplesApi by bleSyncApi,
    UiSettingsApi<MerlinUiSettings> by uiSettingsApi {

    // Reads the region from the device and maps it: UNDEFINED gives Datapath.Ble, while a concrete
    // region R gives Datapath.Smartlink(rfRegion = R). A failed or too-short read throws inside
    // the block.
    override suspend fun getDatapath(): CommandResult<Datapath> =
        commandExecutor.execute("getDatapath") { deviceConnection ->
            val logArgs = deviceConnection.getDefaultLogArgs(deviceConnection.serialNumber)
            val readRfRegion = readRfRegion(logArgs, deviceConnection.writeableControlPoint)
            if (readRfRegion == RfRegion.UNDEFINED) Datapath.Ble
            else Datapath.Smartlink(rfRegion = readRfRegion)
        }

    // Resetting means returning to plain BLE, which is done by storing RfRegion.UNDEFINED.
    override suspend fun resetDatapath(): CommandResult<Unit> = setupBleDatapath()

    // Stores the given region and verifies it by read-back; if the device reports any other
    // region, the block throws.
    override suspend fun setupSmartlinkDatapath(rfRegion: RfRegion): CommandResult<Unit> =
        commandExecutor.execute("setupSmartlinkDatapath") { deviceConnection ->
            setupRfRegion(
                deviceConnection.getDefaultLogArgs(deviceConnection.serialNumber),
                deviceConnection.writeableControlPoint,
                rfRegion
            )
        }

    override suspend fun setupBleDatapath(): CommandResult<Unit> =
        commandExecutor.execute("setupBleDatapath") { deviceConnection ->
            setupRfRegion(
                deviceConnection.getDefaultLogArgs(deviceConnection.serialNumber),
                deviceConnection.writeableControlPoint,
                RfRegion.UNDEFINED
            )
        }

    // Writing first and reading back second is what confirms the device kept the value. Because
    // writeRfRegion and readRfRegion throw on error, compareRfRegion only runs after both have
    // succeeded.
    private suspend fun setupRfRegion(
        logArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint,
        rfRegion: RfRegion
    ) {
        writeRfRegion(logArgs, controlPoint, rfRegion)
        val readRfRegion = readRfRegion(logArgs, controlPoint)
        compareRfRegion(logArgs, readRfRegion, rfRegion)
    }

    private suspend fun writeRfRegion(
        logArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint,
        rfRegion: RfRegion
    ) {
        val logArgsWithRfRegion = logArgs + mapOf("rf_region" to rfRegion)
        // The request is two bytes: the set-region opcode followed by the region's Merlin byte
        // value.
        val bleReq = MerlinBleCommand.setRfRegionByteArray(rfRegion.asMerlinRfRegion()).asBleRequest()
        val writeRes = controlPoint.write(bleReq)
        when (writeRes) {
            is BleResponse.Error -> {
                val extraArgs = mapOf("ble_res" to writeRes)
                logger.error(
                    LogMessage(
                        message = "Write RF Region failure.",
                        args = logArgsWithRfRegion + extraArgs
                    )
                )
                // error() throws IllegalStateException with this message, so the read-back never
                // happens.
                error("Writing RF Region error.")
            }
            is BleResponse.Success -> {
                logger.info(
                    LogMessage(
                        message = "Successfully set RF Region.",
                        args = logArgsWithRfRegion
                    )
                )
            }
        }
    }

    private suspend fun readRfRegion(
        logArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint
    ): RfRegion {
        val bleReq = MerlinBleCommand.getRfRegionByteArray().asBleRequest()
        // Reading is a write of the one-byte get-region opcode; the reply bytes come back in the
        // Success result of that write.
        val writeRes = controlPoint.write(bleReq)
        when (writeRes) {
            is BleResponse.Error -> {
                val extraArgs = mapOf("ble_req" to bleReq, "ble_res" to writeRes)
                logger.error(
                    LogMessage(
                        message = "Read RF Region failure.",
                        args = logArgs + extraArgs
                    )
                )
                error("Reading RF Region error.")
            }
            is BleResponse.Success -> {
                val readRfRegion = when {
                    // The region sits at index 2, so replies shorter than three bytes are
                    // rejected: a two-byte reply logs actual 2 and expected 3, then throws.
                    writeRes.result.size < 3 -> {
                        val extraArgs = mapOf("actual" to writeRes.result.size, "expected" to 3)
                        logger.error(
                            LogMessage(
                                message = "Read RF Region failure, unexpected response size.",
                                args = logArgs + extraArgs
                            )
                        )
                        error("Reading RF Region error.")
                    }
                    else -> writeRes.result[2].asRfRegion()
                }
                // Unlike the failure logs, this one carries only the region, not the connection's
                // default log args.
                logger.info(
                    LogMessage(
                        message = "Successfully read RF Region.",
                        args = listOf(LogArg("rf_region", readRfRegion))
                    )
                )
                return readRfRegion
            }
        }
    }

    private fun compareRfRegion(
        logArgs: Map<String, Any>,
        readRfRegion: RfRegion,
        rfRegion: RfRegion
    ) {
        val logArgsWithRfRegion = logArgs + mapOf(
            "rf_region" to rfRegion,
            "read_rf_region" to readRfRegion
        )
        when {
            // Any difference between the requested and stored region fails the whole setup call,
            // for example writing a Smartlink region but reading back UNDEFINED.
            rfRegion != readRfRegion -> {
                logger.error(
                    LogMessage(
                        message = "RF Region is not set.",
                        args = logArgsWithRfRegion
                    )
                )
                error("RF Region not set.")
            }
            else -> {
                logger.info(
                    LogMessage(
                        message = "RF Region is set.",
                        args = logArgsWithRfRegion
                    )
                )
            }
        }
    }
}
