/*
 * Runs a three-stage firmware update on top of an inherited Gen2 OAD transfer, in the order BLE,
 * then SUB1, then MSP. Each stage calls the inherited transfer and starts the next stage from
 * inside its status callback. So the stages run strictly in order, and only Success or
 * NoImageToUpdate leads on to the next one. All stages share one progressCounter, which turns each
 * stage's local progress into overall progress. After a successful SUB1 stage, the device is
 * disconnected and the code waits before the MSP stage.
 */
package com.cymetor.ble.client.api.platform.griffin

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.SUB1_CHIP_REBOOT_TIME
import com.cymetor.ble.client.api.gen2.Gen2OadFirmwareUpdateProcess
import com.cymetor.ble.client.api.oad.ProgressCounter
import com.cymetor.ble.client.api.oad.noFirmwareImagesToUpdate
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.asInstrumentChip
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger
import kotlinx.coroutines.delay

/**
 * Only BLE, SUB1 and MSP are handled. For each stage, existingFirmwareVersions is searched for the
 * version on the matching chip, and that version is passed into transfer and may be null.
 */
internal class GriffinFirmwareUpdateProcess(
    logger: Logger,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: Gen2CommandExecutor,
    firmwareBundles: List<FirmwareBundle>,
    private val existingFirmwareVersions: List<FirmwareVersion>
) : Gen2OadFirmwareUpdateProcess(logger, serialNumber, connectionManager, commandExecutor, firmwareBundles) {

    /**
     * Sized to the number of bundles and advanced once per stage that has a bundle, so a stage
     * without an image adds no step.
     */
    private val progressCounter: ProgressCounter = ProgressCounter(firmwareBundles.size)

    override suspend fun start(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        bleTransfer(progress, status, skipVersionCheck)
    }

    private suspend fun bleTransfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // Stops the whole chain early when noFirmwareImagesToUpdate returns true; the same check
        // repeats at the start of every stage.
        if (noFirmwareImagesToUpdate(status)) return

        val imageType = FirmwareImageType.BLE

        // find yields null when no existing version matches the chip, and also still runs, so
        // transfer is called with a null version rather than skipped.
        existingFirmwareVersions.find {
            it.chip == imageType.asInstrumentChip()
        }.also { version ->
            if (firmwareBundles.map { it.imageType }.contains(FirmwareImageType.BLE)) {
                progressCounter.nextStep()
            }
            // Started from this stage is reported as Started; NoImagesToUpdate and Ongoing are passed on.
            transfer(
                imageType = imageType,
                existingFirmwareVersion = version,
                rebootTime = BLE_CHIP_REBOOT_TIME,
                skipVersionCheck = skipVersionCheck,
                progress = { localProgress -> progress(progressCounter.calcProcess(localProgress)) },
                status = { updateStatus ->
                    when (updateStatus) {
                        is FirmwareUpdateStatus.Success,
                        is FirmwareUpdateStatus.NoImageToUpdate -> {
                            // Both an installed BLE image and a missing one lead on to SUB1, and
                            // since this runs inside the callback, SUB1 starts only after the BLE
                            // stage reports.
                            sub1Transfer(progress, status, skipVersionCheck)
                        }
                        is FirmwareUpdateStatus.Failure -> status(FirmwareUpdateStatus.Failure(updateStatus.error))
                        is FirmwareUpdateStatus.Started -> status(FirmwareUpdateStatus.Started)
                        FirmwareUpdateStatus.NoImagesToUpdate,
                        FirmwareUpdateStatus.Ongoing -> status(updateStatus)
                    }
                }
            )
        }
    }

    private suspend fun sub1Transfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        if (noFirmwareImagesToUpdate(status)) return

        val imageType = FirmwareImageType.SUB1

        existingFirmwareVersions.find {
            it.chip == imageType.asInstrumentChip()
        }.also { version ->
            if (firmwareBundles.map { it.imageType }.contains(FirmwareImageType.SUB1)) {
                // A SUB1 step is counted only when a SUB1 bundle exists, so with BLE and MSP
                // bundles the counter is sized 2 and only those two stages advance it.
                progressCounter.nextStep()
            }
            transfer(
                imageType = imageType,
                existingFirmwareVersion = version,
                rebootTime = SUB1_CHIP_REBOOT_TIME,
                skipVersionCheck = skipVersionCheck,
                progress = { localProgress -> progress(progressCounter.calcProcess(localProgress)) },
                status = { updateStatus ->
                    when (updateStatus) {
                        is FirmwareUpdateStatus.Success -> {
                            // Disconnect and wait before reconnecting for the MSP transfer.
                            connectionManager.disconnect(serialNumber)
                            logger.info("Waiting for MSP update to start.")
                            // Waits RECONNECT_WAIT_TIME, 5000 ms, after the disconnect before the
                            // MSP stage begins.
                            delay(RECONNECT_WAIT_TIME)
                            mspTransfer(progress, status, skipVersionCheck)
                        }
                        is FirmwareUpdateStatus.NoImageToUpdate -> {
                            // With no SUB1 image, MSP starts at once, with no disconnect and no
                            // wait.
                            mspTransfer(progress, status, skipVersionCheck)
                        }
                        is FirmwareUpdateStatus.Failure -> status(FirmwareUpdateStatus.Failure(updateStatus.error))
                        is FirmwareUpdateStatus.Started -> status(FirmwareUpdateStatus.Started)
                        else -> {
                            // This covers NoImagesToUpdate and Ongoing, which are reported as
                            // Ongoing here.
                            logger.info("Another firmware update is ongoing.")
                            status(FirmwareUpdateStatus.Ongoing)
                        }
                    }
                }
            )
        }
    }

    private suspend fun mspTransfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        if (noFirmwareImagesToUpdate(status)) return

        val imageType = FirmwareImageType.MSP

        // No MSP image bundled, so there is nothing left to transfer.
        if (firmwareBundles.find { it.imageType == imageType } == null) {
            // Since MSP is the last stage, this Success is the final status of the whole chain,
            // even when earlier stages had no image.
            status(FirmwareUpdateStatus.Success)
            return
        }

        existingFirmwareVersions.find {
            it.chip == imageType.asInstrumentChip()
        }.also { version ->
            if (firmwareBundles.map { it.imageType }.contains(FirmwareImageType.MSP)) {
                progressCounter.nextStep()
            }
            // Every status from this stage, Success included, is passed through unchanged, as no
            // stage follows MSP.
            transfer(
                imageType = imageType,
                existingFirmwareVersion = version,
                rebootTime = MSP_CHIP_REBOOT_TIME,
                skipVersionCheck = skipVersionCheck,
                progress = { localProgress -> progress(progressCounter.calcProcess(localProgress)) },
                status = { updateStatus -> status(updateStatus) }
            )
        }
    }

}
