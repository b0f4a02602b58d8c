/*
 * Updates only the SUB1 firmware image of a device over OAD, building on the shared Atom OAD
 * transfer logic. The public start call goes straight to the SUB1 routine. That routine first
 * checks that there are images at all, then picks the SUB1 bundle and the device's current version
 * for that chip, and hands both to the inherited transfer. Progress from the transfer is mapped
 * through a counter sized to the bundle list, and that counter is advanced before the transfer
 * begins.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.atom.AtomOadFirmwareUpdateProcess
import com.cymetor.ble.client.api.oad.ProgressCounter
import com.cymetor.ble.client.api.oad.noFirmwareImagesToUpdate
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.asInstrumentChip
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

/**
 * OAD transfer process that updates the SUB1 image.
 */
internal class TernFirmwareUpdateProcess(
    logger: com.cymetor.lib.logging.Logger,
    serialNumber: Long,
    commandExecutor: AtomCommandExecutor,
    connectionManager: ConnectionManager,
    firmwareBundles: List<FirmwareBundle>,
    private val existingFirmwareVersions: List<FirmwareVersion>
) : AtomOadFirmwareUpdateProcess(
    logger,
    serialNumber,
    connectionManager,
    commandExecutor,
    firmwareBundles
) {
    private val progressCounter = ProgressCounter(firmwareBundles.size)

    override suspend fun start(progress: (Float) -> Unit, status: (FirmwareUpdateStatus) -> Unit, skipVersionCheck: Boolean) {
        sub1Transfer(progress, status, skipVersionCheck)
    }

    private suspend fun sub1Transfer(progress: (Float) -> Unit, status: (FirmwareUpdateStatus) -> Unit, skipVersionCheck: Boolean) {
        if (noFirmwareImagesToUpdate(status)) {
            return
        }
        val imageType = FirmwareImageType.SUB1
        // Nothing to transfer when there is no SUB1 bundle
        val firmwareBundle = requireNotNull(firmwareBundles.firstOrNull { it.imageType == imageType }) {
            // requireNotNull is inline, so this return leaves sub1Transfer right after reporting
            // success, and no exception is thrown for a missing SUB1 bundle.
            status(FirmwareUpdateStatus.Success)
            return
        }
        progressCounter.nextStep()
        // If the device reported no version for the SUB1 chip, null is passed on to the transfer
        // as is.
        val instrumentFirmwareVersion = existingFirmwareVersions.firstOrNull { it.chip == imageType.asInstrumentChip() }
        transfer(
            imageType = imageType,
            existingFirmwareVersion = instrumentFirmwareVersion,
            rebootTime = 12000L,
            skipVersionCheck = skipVersionCheck,
            progress = {
                progress(progressCounter.calcProcess(it))
            },
            status = { bundleStatus ->
                status(bundleStatus)
            }
        )
    }
}
