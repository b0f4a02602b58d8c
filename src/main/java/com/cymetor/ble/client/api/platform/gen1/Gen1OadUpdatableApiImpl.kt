/*
 * Runs an over-the-air firmware update on a Gen1 device inside the command executor. It picks the
 * MSP image, reads its first line as a header holding the write count and start index, sends a
 * start command, waits, writes each remaining line as a packet, sends an end command, disconnects
 * and waits for the device to finish. The status callback gets Started, then Success or Failure,
 * and exceptions are reported rather than rethrown. One BufferedReader is shared, so getMetaData
 * must consume the header before transferPackets reads the rest.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.client.command.isSpontaneousDisconnection
import com.cymetor.ble.client.controlpoint.BleResponse
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.client.rxandroidble.Gen1BleConnection
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.asBleRequest
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger
import java.io.BufferedReader
import java.nio.charset.Charset
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

internal class Gen1OadUpdatableApiImpl(
    private val logger: Logger,
    private val connectionManager: ConnectionManager,
    private val commandExecutor: Gen1CommandExecutor,
) : OadUpdatableApi {

    override suspend fun update(
        skipVersionCheck: Boolean,
        bundles: List<FirmwareBundle>,
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
    ) { commandExecutor.execute("Update firmware") { connection ->
        try {
            status(FirmwareUpdateStatus.Started)
            logger.info("Starting firmware update.", "sn" to connection.serialNumber)

            val firmwareImageReader = bundles.getFirmwareImageReader()
            val metaData = firmwareImageReader.getMetaData()
            // The header is space-separated key=value pairs: "x=120 y=4" gives numWrites 120 and
            // startIndex 4.
            val numWrites = metaData[0]
            val startIndex = metaData[1]

            connection.startFirmwareUpdate(numWrites, startIndex)
            // A fixed 4-second pause separates the start command from the first packet.
            waitForFirmwarePreparations()
            connection.transferPackets(numWrites, progress, firmwareImageReader)
            connection.endFirmwareUpdate()
            connection.disconnectFromDevice()
            // Success is reported only after a fixed 120-second wait following the disconnect.
            waitForFirmwareUpdateToFinalize()
            status(FirmwareUpdateStatus.Success)
        } catch (e: Exception) {
            // Both branches report Failure. Only the log level differs, since a disconnect may
            // come from cancel.
            if (e.isSpontaneousDisconnection()) {
                logger.warning(
                    "Disconnected from device during firmware update." +
                        " It could be that the user canceled the operation.",
                    "sn" to connection.serialNumber,
                    throwable = e,
                )
                status(FirmwareUpdateStatus.Failure(e))
            } else {
                logger.error("Firmware update failed.", "sn" to connection.serialNumber, throwable = e)
                status(FirmwareUpdateStatus.Failure(e))
            }
        }
    } }

    override suspend fun cancel() {
        // Drops the connection through the connection manager. Writes that fail because of this
        // end in update's catch block.
        commandExecutor.execute("cancel") {
            connectionManager.disconnect(it.serialNumber)
        }
    }

    /**
     * Uses the first MSP bundle. If there is none, error throws IllegalStateException, which
     * update reports as Failure.
     */
    private fun List<FirmwareBundle>.getFirmwareImageReader() = find { it.imageType == FirmwareImageType.MSP }
        ?.binaryImage
        ?.binary
        ?.inputStream()
        ?.bufferedReader(Charset.defaultCharset())
        ?: error("Missing MSP firmware image.")

    /**
     * A missing header makes readLine return null, which toString turns into "null" and toInt
     * rejects. A token without '=' is parsed whole.
     */
    private fun BufferedReader.getMetaData(): List<Int> = readLine().toString().split(" ").map { part ->
        part.split("=").last().toInt()
    }

    /**
     * The command takes startIndex before numWrites. An Error response is thrown so update stops
     * before any packet is sent.
     */
    private suspend fun Gen1BleConnection.startFirmwareUpdate(
        numWrites: Int,
        startIndex: Int,
    ) = when (
        val response = getReadBackWriteableControlPoint().write(
            Gen1BleCommand.startFirmwareUpdate(startIndex, numWrites).asBleRequest(),
        )
    ) {
        is BleResponse.Error -> throw response.error
        is BleResponse.Success -> Unit
    }

    private suspend fun waitForFirmwarePreparations() = delay(
        4.toDuration(DurationUnit.SECONDS),
    )

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun Gen1BleConnection.transferPackets(
        numWrites: Int,
        progress: (Float) -> Unit,
        firmwareImageReader: BufferedReader,
    ) {
        // Indexes start at 0 from the first line after the header. A line with odd length or
        // non-hex characters throws while decoding, and an Error response ends the loop.
        firmwareImageReader.lineSequence().forEachIndexed { index, line ->
            when (
                val response = getReadBackWriteableControlPoint()
                    .write(
                        Gen1BleCommand.sendPacket(line.hexToByteArray().asUByteArray()).toByteArray().asBleRequest(),
                    )
            ) {
                is BleResponse.Error -> throw response.error
                is BleResponse.Success -> updateProgress(progress, index, numWrites)
            }
        }
    }

    private fun updateProgress(progress: (Float) -> Unit, index: Int, numWrites: Int) {
        // With index 59 and numWrites 120 this gives 50.0, so values run up to 100, not 1. A
        // numWrites of 0 gives Infinity.
        val percentage = (100f * (index + 1).toFloat()) / numWrites
        progress(percentage)
    }

    private suspend fun Gen1BleConnection.endFirmwareUpdate() = when (
        val response = getReadBackWriteableControlPoint().write(
            Gen1BleCommand.endFirmwareUpdate().asBleRequest(),
        )
    ) {
        is BleResponse.Error -> throw response.error
        is BleResponse.Success -> Unit
    }

    private fun Gen1BleConnection.disconnectFromDevice() {
        connectionManager.disconnect(serialNumber)
    }

    private suspend fun waitForFirmwareUpdateToFinalize() = delay(
        120.toDuration(DurationUnit.SECONDS),
    )
}
