/*
 * Runs a Gen2 firmware transfer through the command executor. The base class's transfer picks a
 * bundle and calls runUpdateProcess, which hands that bundle's binary image to the device's
 * firmware-update control point. cancel stops the update through the control point and then drops
 * the connection.
 */
package com.cymetor.ble.client.api.gen2

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.oad.OadFirmwareUpdateProcess
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.controlpoint.FirmwareUpdateControlPoint
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal abstract class Gen2OadFirmwareUpdateProcess(
    logger: Logger,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    private val commandExecutor: Gen2CommandExecutor,
    firmwareBundles: List<FirmwareBundle>
) : OadFirmwareUpdateProcess(
    logger,
    serialNumber,
    connectionManager,
    firmwareBundles
) {

    /**
     * Holds the control point used by the most recent runUpdateProcess call, and stays null until
     * one has run.
     */
    private var controlPoint: FirmwareUpdateControlPoint? = null

    override suspend fun cancel(): CommandResult<Unit> =
        commandExecutor.execute("CancelFirmwareUpdate") {
            // The cancel request goes out first, and the connection is dropped only after it, so
            // the link is still up when the request is sent.
            it.firmwareUpdateControlPoint.cancel()
            connectionManager.disconnect(it.serialNumber)
        }

    override suspend fun runUpdateProcess(
        firmwareBundle: FirmwareBundle,
        rebootTime: Long,
        logs: List<LogArg>,
        progress: (Float) -> Unit,
        status: suspend (FirmwareUpdateStatus) -> Unit
    ): CommandResult<Unit> =
        commandExecutor.execute("Start updating:${firmwareBundle.imageType.value}", false) {
            controlPoint = it.firmwareUpdateControlPoint
            // The control point does the transfer and reports through progress and status; the
            // logs list from transfer is passed along unchanged.
            controlPoint?.update(connectionManager, firmwareBundle.binaryImage, rebootTime, logs, progress, status)
        }
}
