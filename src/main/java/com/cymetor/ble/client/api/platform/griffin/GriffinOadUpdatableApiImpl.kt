/*
 * Drives over-the-air firmware updates for a Griffin device. update keeps only BLE, SUB1 and MSP
 * bundles and reports failure through the status callback if none remain. Otherwise it fetches the
 * current firmware versions and hands them, with the kept bundles, to a new
 * GriffinFirmwareUpdateProcess. cancel sends a cancel on the firmware-update control point and
 * then disconnects.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

private val logger = Logger("GriffinOadUpdatableApiImpl")

internal class GriffinOadUpdatableApiImpl(
    private val serialNumber: Long,
    private val connectionManager: ConnectionManager,
    private val firmwareVersionsApi: BleFirmwareVersionsApi,
    private val commandExecutor: Gen2CommandExecutor
) : OadUpdatableApi {

    override suspend fun update(
        skipVersionCheck: Boolean,
        bundles: List<FirmwareBundle>,
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit
    ) {
        // Bundles of any other image type are dropped without notice; only an empty result is
        // reported.
        val validBundles = bundles.filter {
            it.imageType == FirmwareImageType.BLE ||
                it.imageType == FirmwareImageType.SUB1 ||
                it.imageType == FirmwareImageType.MSP
        }
        if (validBundles.isEmpty()) {
            status(FirmwareUpdateStatus.Failure(Throwable("No valid firmware bundles to update.")))
            return
        }

        // A failed version read ends the update with a Failure status carrying the error's value,
        // and no update process is created.
        when (val currentFirmwareVersions = firmwareVersionsApi.getFirmwareVersions()) {
            is CommandResult.Failure -> {
                status(FirmwareUpdateStatus.Failure(Throwable(currentFirmwareVersions.error.value)))
            }

            is CommandResult.Success -> {
                val updateProcess = GriffinFirmwareUpdateProcess(
                    logger,
                    serialNumber,
                    connectionManager,
                    commandExecutor,
                    validBundles,
                    currentFirmwareVersions.result
                )
                // A new process object is built on every call, and skipVersionCheck is passed
                // through unchanged.
                updateProcess.start(progress, status, skipVersionCheck)
            }
        }
    }

    override suspend fun cancel() {
        // The cancel is written before the disconnect, so it is sent while the link is still up.
        commandExecutor.execute("CancelFirmwareUpdate") {
            it.firmwareUpdateControlPoint.cancel()
            connectionManager.disconnect(it.serialNumber)
        }
    }
}
