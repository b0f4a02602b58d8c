/*
 * Provides the OAD update and cancel operations for a Raven device. update keeps only SUB1 bundles
 * and fails fast when none remain. It then reads the installed firmware versions and passes both
 * to a new RavenFirmwareUpdateProcess, which reports through the caller's progress and status
 * callbacks. cancel goes through the command executor, cancelling at the firmware update control
 * point and then disconnecting.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

/**
 * A single file-level logger, passed to every RavenFirmwareUpdateProcess that update creates.
 */
private val logger = Logger("RavenOadUpdatableApiImpl")

internal class RavenOadUpdatableApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val commandExecutor: AtomCommandExecutor
) : OadUpdatableApi {

    override suspend fun update(
        skipVersionCheck: Boolean,
        bundles: List<FirmwareBundle>,
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit
    ) {
        val bundles = bundles.filter { it.imageType == FirmwareImageType.SUB1 }
        // Bundles of other image types are dropped without a report; Failure is sent only when
        // nothing is left after filtering.
        if (bundles.isEmpty()) return status(FirmwareUpdateStatus.Failure(Throwable("No valid firmware bundles to update!")))

        // If the version read fails, the update ends with a Failure that carries the error value,
        // and no process is created.
        when (val response = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure -> status(FirmwareUpdateStatus.Failure(Throwable(response.error.value)))
            is CommandResult.Success -> {
                val firmware = RavenFirmwareUpdateProcess(
                    logger,
                    serialNumber,
                    commandExecutor,
                    connectionManager,
                    bundles,
                    response.result
                )
                firmware.start(progress, status, skipVersionCheck)
            }
        }
    }

    override suspend fun cancel() {
        commandExecutor.execute("CancelFirmwareUpdate.") { connection, _ ->
            connection.firmwareUpdateControlPoint.cancel()
            // The device is disconnected only after the control point cancel call, on the same
            // connection.
            connectionManager.disconnect(connection.serialNumber)
        }
    }

}
