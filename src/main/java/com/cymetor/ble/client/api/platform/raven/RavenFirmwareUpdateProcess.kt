/*
 * Runs the over-the-air transfer of a SUB1 firmware image to one device, using the transfer logic
 * inherited from AtomOadFirmwareUpdateProcess. start delegates straight to sub1Transfer.
 * sub1Transfer stops early when noFirmwareImagesToUpdate returns true and reports Success when no
 * bundle has the SUB1 type. Otherwise it looks up the installed version for the matching chip and
 * calls transfer. Progress from transfer is rescaled through a ProgressCounter, while status
 * events pass through unchanged.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.atom.AtomOadFirmwareUpdateProcess
import com.cymetor.ble.client.api.oad.ProgressCounter
import com.cymetor.ble.client.api.oad.noFirmwareImagesToUpdate
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.asInstrumentChip
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

internal class RavenFirmwareUpdateProcess(
    logger: Logger,
    serialNumber: Long,
    commandExecutor: AtomCommandExecutor,
    connectionManager: ConnectionManager,
    firmwareBundles: List<FirmwareBundle>,
    private val existingFirmwareVersions: List<FirmwareVersion>
) : AtomOadFirmwareUpdateProcess(logger, serialNumber, connectionManager,  commandExecutor, firmwareBundles) {

    /**
     * The counter is sized by the count of every bundle given, not only SUB1 ones, and is kept for
     * the whole run.
     */
    private val progressCounter = ProgressCounter(bundlesCount = firmwareBundles.size)

    internal override suspend fun start(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        sub1Transfer(progress, status, skipVersionCheck)
    }

    private suspend fun sub1Transfer(progress: (Float) -> Unit, status: (FirmwareUpdateStatus) -> Unit, skipVersionCheck: Boolean) {
        if (noFirmwareImagesToUpdate(status)) return

        val type = FirmwareImageType.SUB1
        // A missing SUB1 bundle ends the run as Success, not Failure.
        firmwareBundles.firstOrNull { it.imageType == type }
            ?: return status(FirmwareUpdateStatus.Success)

        progressCounter.nextStep()

        // version is null when no installed version matches the SUB1 chip, and it is handed to
        // transfer unchanged.
        val version = existingFirmwareVersions.firstOrNull { it.chip == type.asInstrumentChip() }

        transfer(type, version, 12000L, skipVersionCheck
        , progress = { progress(progressCounter.calcProcess(it)) }, status = { status(it) })
    }
}
