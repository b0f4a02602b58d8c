/*
 * Runs a chained firmware update that sends up to four image types, one after another, through the
 * inherited transfer call. Each stage starts the next one from inside its own status callback. A
 * stage hands off after Success or NoImageToUpdate. A Failure ends the chain and is passed on to
 * the caller, and every other intermediate status reaches the caller as Started. All stages share
 * one ProgressCounter, which maps each image's progress onto overall progress. Atomic flags, reset
 * by start, make sure each stage after the bundle runs at most once per start call.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.atom.AtomOadFirmwareUpdateProcess
import com.cymetor.ble.client.api.oad.ProgressCounter
import com.cymetor.ble.client.api.oad.noFirmwareImagesToUpdate
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType.BLE
import com.cymetor.ble.model.FirmwareImageType.BUNDLE
import com.cymetor.ble.model.FirmwareImageType.E_INK
import com.cymetor.ble.model.FirmwareImageType.SUB1
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.asInstrumentChip
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * existingFirmwareVersions is searched by chip in the e-ink, BLE and sub1 stages to give transfer
 * something to compare against, and the bundle stage ignores it.
 */
internal class AlbatrossFirmwareUpdateProcess(
    logger: Logger,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: AtomCommandExecutor,
    firmwareBundles: List<FirmwareBundle>,
    private val existingFirmwareVersions: List<FirmwareVersion>
) : AtomOadFirmwareUpdateProcess(
    logger,
    serialNumber,
    connectionManager,
    commandExecutor,
    firmwareBundles
) {

    companion object {
        /**
         * Every stage passes this same value as its rebootTime.
         */
        private const val REBOOT_TIME = 10_000L
    }

    /**
     * The counter is sized by the number of bundles, and a stage calls nextStep only when its
     * image type appears among them.
     */
    private val progressCounter = ProgressCounter(firmwareBundles.size)

    /**
     * A stage sets its flag before calling transfer, so a second hand-off from its predecessor
     * returns early instead of sending the image again. The bundle stage has no flag because only
     * start calls it.
     */
    private val eInkTransferStarted = AtomicBoolean(false)
    private val bleTransferStarted = AtomicBoolean(false)
    private val sub1TransferStarted = AtomicBoolean(false)

    override suspend fun start(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // When there is nothing to update, the method returns before the flags are reset or any
        // stage runs.
        if (noFirmwareImagesToUpdate(status)) return

        // The flags are reset so that a repeated start on the same instance can run every stage
        // again. If they stayed set, a second run would stop right after the bundle stage.
        eInkTransferStarted.set(false)
        bleTransferStarted.set(false)
        sub1TransferStarted.set(false)

        bundleTransfer(progress, status, skipVersionCheck)
    }

    // Images are sent in the order bundle, e-ink, BLE, sub1; each stage starts the next
    // once it has succeeded or had nothing to update.
    private suspend fun bundleTransfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // If no BUNDLE image is present, the counter does not advance, so an absent type uses up
        // no share of the overall progress.
        if (firmwareBundles.map { it.imageType }.contains(BUNDLE)) progressCounter.nextStep()
        // The bundle is sent with version checking forced on skip and no existing version,
        // whatever the caller's flag says. A Failure is wrapped again with the same error and
        // stops the chain, and Started, NoImagesToUpdate and Ongoing all reach the caller as
        // Started.
        transfer(
            imageType = BUNDLE,
            existingFirmwareVersion = null,
            rebootTime = REBOOT_TIME,
            skipVersionCheck = true,
            progress = { calculatedProgress ->
                progress.invoke(progressCounter.calcProcess(calculatedProgress))
            },
            status = { updateStatus ->
                when (updateStatus) {
                    is FirmwareUpdateStatus.Success,
                    is FirmwareUpdateStatus.NoImageToUpdate -> eInkTransfer(
                        progress,
                        status,
                        skipVersionCheck
                    )
                    is FirmwareUpdateStatus.Failure -> status.invoke(
                        FirmwareUpdateStatus.Failure(
                            updateStatus.error
                        )
                    )
                    is FirmwareUpdateStatus.Started,
                    FirmwareUpdateStatus.NoImagesToUpdate,
                    FirmwareUpdateStatus.Ongoing -> status.invoke(
                        FirmwareUpdateStatus.Started
                    )
                }
            }
        )
    }

    private suspend fun eInkTransfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // This guard turns a repeated hand-off from the bundle stage into a no-op.
        if (eInkTransferStarted.get()) return

        // The flag is set before transfer starts, so a callback that fires again while the e-ink
        // transfer is running cannot start a second one.
        eInkTransferStarted.set(true)

        if (firmwareBundles.map { it.imageType }.contains(E_INK)) progressCounter.nextStep()

        // When the device reported no version for the e-ink chip, find yields null, and transfer
        // gets no version to compare against.
        transfer(
            imageType = E_INK,
            existingFirmwareVersion = existingFirmwareVersions.find { it.chip == E_INK.asInstrumentChip() },
            rebootTime = REBOOT_TIME,
            skipVersionCheck = skipVersionCheck,
            progress = { calculatedProgress ->
                progress.invoke(progressCounter.calcProcess(calculatedProgress))
            },
            status = { updateStatus ->
                when (updateStatus) {
                    is FirmwareUpdateStatus.Success,
                    is FirmwareUpdateStatus.NoImageToUpdate -> bleTransfer(
                        progress,
                        status,
                        skipVersionCheck
                    )
                    is FirmwareUpdateStatus.Failure -> status.invoke(
                        FirmwareUpdateStatus.Failure(
                            updateStatus.error
                        )
                    )
                    is FirmwareUpdateStatus.Started,
                    FirmwareUpdateStatus.NoImagesToUpdate,
                    FirmwareUpdateStatus.Ongoing -> status.invoke(
                        FirmwareUpdateStatus.Started
                    )
                }
            }
        )
    }

    private suspend fun bleTransfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // This guard turns a repeated hand-off from the e-ink stage into a no-op.
        if (bleTransferStarted.get()) return

        bleTransferStarted.set(true)

        // The counter advances only if a BLE image was supplied, matching how the other stages use
        // it.
        if (firmwareBundles.map { it.imageType }.contains(BLE)) progressCounter.nextStep()

        // On Success or NoImageToUpdate this stage hands off to sub1. On Failure or an
        // intermediate status it reports to the caller exactly as the earlier stages do.
        transfer(
            imageType = BLE,
            existingFirmwareVersion = existingFirmwareVersions.find { it.chip == BLE.asInstrumentChip() },
            rebootTime = REBOOT_TIME,
            skipVersionCheck = skipVersionCheck,
            progress = { calculatedProgress ->
                progress.invoke(progressCounter.calcProcess(calculatedProgress))
            },
            status = { updateStatus ->
                when (updateStatus) {
                    is FirmwareUpdateStatus.Success,
                    is FirmwareUpdateStatus.NoImageToUpdate -> sub1Transfer(
                        progress,
                        status,
                        skipVersionCheck
                    )
                    is FirmwareUpdateStatus.Failure -> status.invoke(
                        FirmwareUpdateStatus.Failure(
                            updateStatus.error
                        )
                    )
                    is FirmwareUpdateStatus.Started,
                    FirmwareUpdateStatus.NoImagesToUpdate,
                    FirmwareUpdateStatus.Ongoing -> status.invoke(
                        FirmwareUpdateStatus.Started
                    )
                }
            }
        )
    }

    private suspend fun sub1Transfer(
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit,
        skipVersionCheck: Boolean
    ) {
        // This guard turns a repeated hand-off from the BLE stage into a no-op.
        if (sub1TransferStarted.get()) return

        sub1TransferStarted.set(true)

        if (firmwareBundles.map { it.imageType }.contains(SUB1)) progressCounter.nextStep()

        // As the last stage, it passes every status on unchanged, so the caller receives the final
        // Success, NoImageToUpdate or Ongoing as it is rather than mapped to Started.
        transfer(
            imageType = SUB1,
            existingFirmwareVersion = existingFirmwareVersions.find { it.chip == SUB1.asInstrumentChip() },
            rebootTime = REBOOT_TIME,
            skipVersionCheck = skipVersionCheck,
            progress = { calculatedProgress ->
                progress.invoke(progressCounter.calcProcess(calculatedProgress))
            },
            status = { updateStatus -> status.invoke(updateStatus) }
        )
    }
}
