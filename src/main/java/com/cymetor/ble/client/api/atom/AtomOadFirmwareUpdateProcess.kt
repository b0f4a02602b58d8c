/*
 * Adapts the shared OAD firmware update flow to Atom devices by running both the update and the
 * cancel through AtomCommandExecutor, which supplies the live connection to each block.
 * runUpdateProcess hands the bundle's binary image, reboot time, logs and the progress and status
 * callbacks to the connection's firmware update control point. cancel tells that control point to
 * cancel and then disconnects the device. The class stays abstract, so a subclass must fill in
 * whatever OadFirmwareUpdateProcess still leaves open.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.oad.OadFirmwareUpdateProcess
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger

internal abstract class AtomOadFirmwareUpdateProcess constructor(
    logger: Logger,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    private val commandExecutor: AtomCommandExecutor,
    firmwareBundles: List<FirmwareBundle>,
) :
    OadFirmwareUpdateProcess(
        logger = logger,
        serialNumber = serialNumber,
        connectionManager = connectionManager,
        firmwareBundles = firmwareBundles
    ) {

    override suspend fun cancel(): CommandResult<Unit> =
        commandExecutor.execute("CancelFirmwareUpdate.") { connection, _ ->
            connection.firmwareUpdateControlPoint.cancel()
            // The disconnect runs only after the control point cancel, inside the same executor
            // block. It uses the serial number reported by the connection, not the one passed to
            // the constructor.
            connectionManager.disconnect(connection.serialNumber)
        }

    override suspend fun runUpdateProcess(
        firmwareBundle: FirmwareBundle,
        rebootTime: Long,
        logs: List<LogArg>,
        progress: ((Float) -> Unit),
        status: suspend (FirmwareUpdateStatus) -> Unit,
    ): CommandResult<Unit> {
        // Passes shouldRetryOnDisconnect = false, unlike cancel, which keeps the executor's default. The
        // label carries the image type value, e.g. "Start updating:3".
        return commandExecutor.execute(
            "Start updating:${firmwareBundle.imageType.value}",
            shouldRetryOnDisconnect = false
        ) { connection, _ ->
            connection.firmwareUpdateControlPoint.update(
                connectionManager,
                firmwareBundle.binaryImage,
                rebootTime,
                logs,
                progress,
                status
            )
        }
    }
}
