/*
 * Starts an over-the-air firmware update by keeping only BLE and SUB1 image bundles, reading the
 * device's current firmware versions, and passing both to MerlinFirmwareUpdateProcess, which
 * reports through the progress and status callbacks. If no bundle is eligible or the version read
 * fails, the caller gets a Failure status instead of an exception. Cancelling is a separate
 * executed command: it sends a cancel on the firmware update control point and then disconnects
 * that connection's device.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

internal class MerlinOadUpdatableApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val commandExecutor: Gen2CommandExecutor
) : OadUpdatableApi {

    override suspend fun update(
        skipVersionCheck: Boolean,
        bundles: List<FirmwareBundle>,
        progress: ((Float) -> Unit),
        status: ((FirmwareUpdateStatus) -> Unit)
    ) {
        // Bundles of any other image type are dropped silently; for example, a list holding one
        // BLE and one other image keeps only the BLE bundle.
        val firmwareBundles = bundles.filter {
            it.imageType == FirmwareImageType.BLE || it.imageType == FirmwareImageType.SUB1
        }
        // An empty filtered list ends here before any firmware version read is issued.
        if (firmwareBundles.isEmpty()) {
            status(FirmwareUpdateStatus.Failure(Throwable("No valid firmware bundles to update.")))
            return
        }

        // The versions must be read first because the update process takes them as its
        // existingFirmwareVersions input.
        when (val result = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure ->
                status(FirmwareUpdateStatus.Failure(Throwable(result.error.value)))
            is CommandResult.Success ->
                MerlinFirmwareUpdateProcess(
                    logger = logger,
                    serialNumber = serialNumber,
                    connectionManager = connectionManager,
                    commandExecutor = commandExecutor,
                    firmwareBundles = firmwareBundles,
                    existingFirmwareVersions = result.result
                ).start(progress, status, skipVersionCheck)
        }
    }

    override suspend fun cancel() {
        // The cancel is written before disconnecting, so it goes out while the link is still open.
        commandExecutor.execute("CancelFirmwareUpdate") { connection ->
            connection.firmwareUpdateControlPoint.cancel()
            connectionManager.disconnect(connection.serialNumber)
        }
    }
}

/**
 * File-private logger passed to every update process created here.
 */
private val logger = Logger("MerlinOadUpdatableApiImpl")
