/*
 * Updates a device's firmware over OAD, limited to SUB1 images. An update keeps only SUB1 bundles
 * and fails through the status callback when none remain. It then reads the device's current
 * firmware versions and, on success, runs a new SUB1 update process with them, passing the
 * progress and status callbacks straight through. Cancelling runs as a command that stops the
 * update on the firmware update control point and then disconnects.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

private val logger = Logger("TernOadUpdatableApiImpl")

/**
 *
 * Over The Air update
 *
 */
class TernOadUpdatableApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val commandExecutor: AtomCommandExecutor
) : OadUpdatableApi {
    /**
     * [update]
     * updates the SUB1 chip firmware
     * reports a failure through [status] when there is no SUB1 bundle or the firmware versions can't be read
     */
    override suspend fun update(skipVersionCheck: Boolean, bundles: List<FirmwareBundle>, progress: (Float) -> Unit, status: (FirmwareUpdateStatus) -> Unit) {
        // Other image types are dropped without notice, so the process below always gets at least
        // one SUB1 bundle.
        val supportedBundles = bundles.filter { it.imageType == FirmwareImageType.SUB1 }
        if (supportedBundles.isEmpty()) {
            status(
                FirmwareUpdateStatus.Failure(
                    Throwable("No valid firmware bundles to update!")
                )
            )
            return
        }
        when(val firmwareVersionsResult = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure -> {
                // A failed version read ends the update before any transfer, using the error's
                // value as the failure message.
                status(
                    FirmwareUpdateStatus.Failure(
                        Throwable(firmwareVersionsResult.error.value)
                    )
                )
            }
            is CommandResult.Success -> {
                val firmwareVersions = firmwareVersionsResult.result
                TernFirmwareUpdateProcess(logger, serialNumber, commandExecutor, connectionManager, supportedBundles, firmwareVersions)
                    .start(progress, status, skipVersionCheck)
            }
        }
    }

    override suspend fun cancel() {
        commandExecutor.execute("CancelFirmwareUpdate.") { connection, _ ->
            connection.firmwareUpdateControlPoint.cancel()
            // Disconnecting comes after the cancel, so the cancel is sent while the connection is
            // still open.
            connectionManager.disconnect(connection.serialNumber)
        }
    }
}
