/*
 * Builds a Griffin device client by handing most interfaces to per-feature implementations that
 * all share one Gen2CommandExecutor, and implements datapath selection itself. The datapath is
 * stored on the device as an RF region: UNDEFINED means plain BLE and any other region means
 * Smartlink in that region. Each datapath call runs inside commandExecutor.execute, which gives
 * the block a context holding the serial number and a writeable control point. Setting a region
 * writes it, reads it back and compares the two, and any failing step throws IllegalStateException
 * through error() inside the execute block.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.asUInt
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
import com.cymetor.ble.client.api.platform.merlin.TimeBasedBleSamplesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.controlpoint.ReadBackWriteableControlPoint
import com.cymetor.ble.client.model.Datapath
import com.cymetor.ble.client.model.getDefaultLogArgs
import com.cymetor.ble.convert.griffin.asGriffinRfRegion
import com.cymetor.ble.convert.griffin.asRfRegion
import com.cymetor.ble.model.GriffinDatasetInfoParser
import com.cymetor.ble.model.GriffinTimeSeriesRequest
import com.cymetor.ble.model.GriffinUiSettings
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.asBleRequest
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger

/**
 * File-level logger used by the datapath methods, while the samples API is given its own logger
 * instance.
 */
private val logger = Logger("GriffinBleApi")

/**
 * Default parameters are evaluated in order, so later defaults can use earlier ones. Passing a
 * custom commandExecutor therefore makes every default sub-API use it. The single deviceInfoApi
 * instance is shared by the OAD updater and, in two argument positions, by the samples API.
 */
class GriffinBleApi(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val commandExecutor: Gen2CommandExecutor = Gen2CommandExecutor.create(connectionManager, serialNumber),
    deviceInfoApi: GriffinDeviceInfoApiImpl = GriffinDeviceInfoApiImpl(commandExecutor),
    deviceTimeApi: BleDeviceTimeApi = GriffinDeviceTimeApiImpl(commandExecutor),
    deviceFirmwareUpdateApi: OadUpdatableApi = GriffinOadUpdatableApiImpl(
        serialNumber, connectionManager, deviceInfoApi, commandExecutor
    ),
    latestValuesApi: BleLatestValuesApi = GriffinLatestValuesApi(commandExecutor),
    bleSamplesApi: TimeBasedSamplesApi = TimeBasedBleSamplesApi(
        commandExecutor,
        deviceInfoApi,
        GriffinDatasetInfoParser(),
        2,
        deviceTimeApi,
        deviceInfoApi,
        GriffinTimeSeriesRequest(),
        Logger("GriffinBleSamplesApi")
    ),
    uiSettingsApi: UiSettingsApi<GriffinUiSettings> = GriffinUiSettingsApi(commandExecutor)
) : BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    BleDeviceTimeApi by deviceTimeApi,
    DatapathApi,
    BleDatapathApi,
    SmartlinkDatapathApi,
    OadUpdatableApi by deviceFirmwareUpdateApi,
    BleLatestValuesApi by latestValuesApi,
    TimeBasedSamplesApi by bleSamplesApi,
    UiSettingsApi<GriffinUiSettings> by uiSettingsApi {

    // The datapath is derived from the stored RF region. For example, a read-back of UNDEFINED
    // gives Datapath.Ble, and any other region gives Datapath.Smartlink carrying that region.
    override suspend fun getDatapath(): CommandResult<Datapath> =
        commandExecutor.execute("getDatapath") {
            val logArgs =
                it.getDefaultLogArgs(it.serialNumber)

            val rfRegion = readRfRegion(logArgs, it.writeableControlPoint)

            if (rfRegion == RfRegion.UNDEFINED)
                Datapath.Ble
            else
                Datapath.Smartlink(rfRegion)
        }

    // Resetting is the same operation as selecting BLE, which writes RfRegion.UNDEFINED.
    override suspend fun resetDatapath(): CommandResult<Unit> =
        setupBleDatapath()

    // No check excludes RfRegion.UNDEFINED here, so passing it selects the BLE datapath, exactly
    // as setupBleDatapath does.
    override suspend fun setupSmartlinkDatapath(rfRegion: RfRegion): CommandResult<Unit> =
        commandExecutor.execute("setupSmartlinkDatapath") {
            val logArgs =
                it.getDefaultLogArgs(it.serialNumber)

            setupRfRegion(logArgs, it.writeableControlPoint, rfRegion)
        }

    override suspend fun setupBleDatapath(): CommandResult<Unit> =
        commandExecutor.execute("setupBleDatapath") {
            val logArgs =
                it.getDefaultLogArgs(it.serialNumber)

            setupRfRegion(logArgs, it.writeableControlPoint, RfRegion.UNDEFINED)
        }

    private suspend fun setupRfRegion(
        defaultLogArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint,
        rfRegion: RfRegion
    ) {
        // The order is write, then read back, then compare. Each step throws on failure, so later
        // steps are skipped, and success means the device actually reports the requested region.
        writeRfRegion(defaultLogArgs, controlPoint, rfRegion)
        val rfRegionFromDevice = readRfRegion(defaultLogArgs, controlPoint)
        compareRfRegion(defaultLogArgs, rfRegion, rfRegionFromDevice)
    }

    private suspend fun writeRfRegion(
        defaultLogArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint,
        rfRegion: RfRegion
    ) {
        // The map plus operator builds a new map, so the caller's defaultLogArgs stay unchanged
        // for the later read and compare steps.
        val logArgs = defaultLogArgs + mapOf("rf_region" to rfRegion)
        when (val writeResponse =
            controlPoint.writePassthrough(
                GriffinBleCommand
                    .setRfRegionPassthroughByteArray(rfRegion.asGriffinRfRegion())
                    .asBleRequest()
            )
        ) {
            is BleResponse.Error -> {
                logger.error(LogMessage("Write RF Region failure.", logArgs + mapOf("ble_res" to writeResponse)))
                // Throwing here stops setupRfRegion before the read-back, so a failed write never
                // reaches the comparison.
                error("Writing RF Region error.")
            }
            is BleResponse.Success -> logger.info(LogMessage("Successfully set RF Region.", logArgs))
        }
    }

    private suspend fun readRfRegion(
        defaultLogArgs: Map<String, Any>,
        controlPoint: ReadBackWriteableControlPoint
    ): RfRegion {
        // Reading also goes through writePassthrough. The get command is sent as a request, and
        // the device's reply bytes arrive in the Success result.
        when (val readResponse =
            controlPoint.writePassthrough(
                GriffinBleCommand
                    .getRfRegionPassthroughByteArray
                    .asBleRequest()
            )
        ) {
            is BleResponse.Error -> {
                logger.error(LogMessage("Read RF Region failure.", defaultLogArgs + mapOf("ble_res" to readResponse)))
                error("Reading RF Region error.")
            }
            is BleResponse.Success -> {
                val passthroughResponse = readResponse.result
                // The region occupies indices 7 to 10, so at least 11 bytes are required for
                // copyOfRange below. Longer responses pass this check and any extra bytes are
                // ignored.
                val responseSizeIsWrong = passthroughResponse.size < 11
                if (responseSizeIsWrong) {
                    logger.error(
                        LogMessage(
                            "Read RF Region failure, unexpected response size.",
                            defaultLogArgs + mapOf(
                                "response_size" to passthroughResponse.size,
                                "expected_response_size" to 11
                            )
                        )
                    )
                    error("Reading RF Region error")
                }

                // Byte 2 holds the opcode, byte 3 the AT value and bytes 7 to 10 the region.
                val opCode = passthroughResponse[2]

                // The response must echo the get opcode. Otherwise the bytes at 7 to 10 would not
                // be a region value.
                if (opCode != PassthroughValue.OPCODE_GET_VALUE.value) {
                    logger.error(
                        LogMessage(
                            "Read RF Region failure, unexpected opcode.",
                            defaultLogArgs + mapOf(
                                "opcode" to opCode,
                                "expected_opcode" to PassthroughValue.OPCODE_GET_VALUE
                            )
                        )
                    )
                    error("Reading RF Region error.")
                }

                val atValue = passthroughResponse[3]

                // The AT value must name the communication settings block, so that only a reply to
                // the RF region query is decoded.
                if (atValue != PassthroughValue.AT_VALUE_COMM_SETTINGS.value) {
                    logger.error(
                        LogMessage(
                            "Read RF Region failure, unexpected AT value.",
                            defaultLogArgs + mapOf(
                                "at_value" to atValue,
                                "expected_at_value" to PassthroughValue.AT_VALUE_COMM_SETTINGS
                            )
                        )
                    )
                    error("Reading RF Region error.")
                }

                // copyOfRange excludes its end index, so this takes exactly the four bytes at
                // indices 7, 8, 9 and 10.
                val payload = passthroughResponse.copyOfRange(7, 11)
                val rfRegion = payload.asUInt().asRfRegion()

                logger.info(LogMessage("Successfully read RF Region.", mapOf("rf_region" to rfRegion)))

                return rfRegion
            }
        }
    }

    // This check is a plain, non-suspending comparison of the requested and read-back regions.
    // Throwing on a mismatch makes the setup call fail even though the write itself reported
    // success.
    private fun compareRfRegion(
        defaultLogArgs: Map<String, Any>,
        rfRegion: RfRegion,
        rfRegionFromDevice: RfRegion
    ) {
        val logArgs = defaultLogArgs + mapOf("rf_region" to rfRegion, "read_rf_region" to rfRegionFromDevice)
        when {
            // This branch catches a device that acknowledged the write but still holds a different
            // region, for example a Smartlink region left in place after UNDEFINED was requested.
            rfRegionFromDevice != rfRegion -> {
                logger.error(LogMessage("RF Region is not set.", logArgs))
                error("RF Region not set")
            }
            else -> logger.info(LogMessage("RF Region is set.", logArgs))
        }
    }

}
