/*
 * Runs a firmware update over the air for the device with this serial number, and can cancel one.
 * update keeps only bundles of the supported image types and reads the device's current firmware
 * versions. It then passes both to AlbatrossFirmwareUpdateProcess, which reports through the
 * progress and status callbacks. Problems found before that step are sent as a Failure status
 * instead of being thrown.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

class AlbatrossOadUpdatableApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val commandExecutor: AtomCommandExecutor,
) : OadUpdatableApi {
    override suspend fun update(
        skipVersionCheck: Boolean,
        bundles: List<FirmwareBundle>,
        progress: (percentage: Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
    ) {
        // Bundles of any other image type are dropped without notice.
        val validBundles = bundles.filter {
            it.imageType == FirmwareImageType.BLE ||
                it.imageType == FirmwareImageType.SUB1 ||
                it.imageType == FirmwareImageType.E_INK ||
                it.imageType == FirmwareImageType.BUNDLE
        }
        // An empty list, or one with no supported types, gives one Failure status and returns
        // before the device is contacted.
        if (validBundles.isEmpty()) {
            return status(FirmwareUpdateStatus.Failure(Throwable("No valid firmware bundles to update.")))
        }
        // The versions must be read before the process is built, because the process takes them as
        // existingFirmwareVersions.
        when (val firmwareVersions = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure -> status(FirmwareUpdateStatus.Failure(Throwable(firmwareVersions.error.value)))
            is CommandResult.Success -> {
                AlbatrossFirmwareUpdateProcess(
                    logger = logger,
                    serialNumber = serialNumber,
                    connectionManager = connectionManager,
                    commandExecutor = commandExecutor,
                    firmwareBundles = validBundles,
                    existingFirmwareVersions = firmwareVersions.result,
                ).start(progress, status, skipVersionCheck)
            }
        }
    }

    override suspend fun cancel() {
        commandExecutor.execute(
            name = "CancelFirmwareUpdate",
        ) { connection, _ ->
            connection.firmwareUpdateControlPoint.cancel()
            // Disconnects in the same command, right after the cancel.
            connectionManager.disconnect(connection.serialNumber)
        }
    }
}

/**
 * One file-level logger, shared by every update process this class creates.
 */
private val logger = Logger("AlbatrossOadUpdatableApiImpl")
