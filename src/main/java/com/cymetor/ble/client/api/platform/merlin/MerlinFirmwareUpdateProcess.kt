/*
 * Updates Merlin firmware over the air in two stages, BLE image first and then SUB1, reusing the
 * transfer logic inherited from Gen2OadFirmwareUpdateProcess. start hands off to bleTransfer, and
 * the SUB1 stage runs only from inside the BLE stage's status callback once that stage reports
 * Success or NoImageToUpdate. A single ProgressCounter is shared by both stages, so each stage's
 * raw progress is mapped into its own slice of the overall progress. Existing chip versions are
 * looked up per image type and passed to transfer alongside skipVersionCheck.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.gen2.Gen2OadFirmwareUpdateProcess
import com.cymetor.ble.client.api.oad.noFirmwareImagesToUpdate
import com.cymetor.ble.client.api.oad.ProgressCounter
import com.cymetor.ble.client.command.Gen2CommandExecutor
import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.asInstrumentChip
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.lib.logging.Logger

internal class MerlinFirmwareUpdateProcess(
  logger: Logger,
  serialNumber: Long,
  connectionManager: ConnectionManager,
  commandExecutor: Gen2CommandExecutor,
  firmwareBundles: List<FirmwareBundle>,
  private val existingFirmwareVersions: List<FirmwareVersion>,
) : Gen2OadFirmwareUpdateProcess(
  logger = logger,
  serialNumber = serialNumber,
  connectionManager = connectionManager,
  commandExecutor = commandExecutor,
  firmwareBundles = firmwareBundles,
) {

  /**
   * Sized by the bundle count; nextStep is advanced once per image type that is actually present,
   * so calcProcess maps a stage's progress onto its share of the whole.
   */
  private val progressCounter = ProgressCounter(firmwareBundles.size)

  override suspend fun start(
    progress: (Float) -> Unit,
    status: (FirmwareUpdateStatus) -> Unit,
    skipVersionCheck: Boolean
  ) {
    bleTransfer(
      progress = progress,
      status = status,
      skipVersionCheck = skipVersionCheck
    )
  }

  private suspend fun bleTransfer(
    progress: (Float) -> Unit,
    status: (FirmwareUpdateStatus) -> Unit,
    skipVersionCheck: Boolean
  ) {
    // Stops before any transfer when noFirmwareImagesToUpdate, given the status callback, returns
    // true.
    if (noFirmwareImagesToUpdate(status)) return
    //1. BLE transfer
    val existingFirmwareVersion = existingFirmwareVersions.find { it.chip == FirmwareImageType.BLE.asInstrumentChip() }
    // Advances the counter only when a BLE bundle exists, so a SUB1-only bundle list does not
    // spend a step on the skipped BLE stage.
    if(firmwareBundles.map { it.imageType }.contains(FirmwareImageType.BLE)) {
      progressCounter.nextStep()
    }
    transfer(
      imageType = FirmwareImageType.BLE,
      existingFirmwareVersion = existingFirmwareVersion,
      rebootTime = BLE_TRANSFER_WAIT_TIME,
      skipVersionCheck = skipVersionCheck,
      progress = {
        progress(progressCounter.calcProcess(it))
      },
      status = { updateStatus ->
        when (updateStatus) {
          is FirmwareUpdateStatus.Success,
          is FirmwareUpdateStatus.NoImageToUpdate -> {
            // Chains the SUB1 stage here rather than after transfer returns, so SUB1 starts only
            // after BLE finished or was skipped.
            sub1Transfer(progress, status, skipVersionCheck)
          }

          is FirmwareUpdateStatus.Failure -> {
            // A BLE failure is reported with the same error and SUB1 is never attempted.
            status(FirmwareUpdateStatus.Failure(updateStatus.error))
          }

          // Intermediate states pass through unchanged without starting SUB1.
          FirmwareUpdateStatus.NoImagesToUpdate,
          FirmwareUpdateStatus.Ongoing,
          FirmwareUpdateStatus.Started -> status(updateStatus)
        }
      }
    )
  }

  private suspend fun sub1Transfer(
    progress: (Float) -> Unit,
    status: (FirmwareUpdateStatus) -> Unit,
    skipVersionCheck: Boolean
  ) {
    if (noFirmwareImagesToUpdate(status)) return

    //2. SUB1 transfer
    if (firmwareBundles.find { it.imageType == FirmwareImageType.SUB1 } == null) {
      // With no SUB1 bundle, the BLE stage's outcome already completes the update, so overall
      // Success is reported here.
      status(FirmwareUpdateStatus.Success)
      return
    }
    val existingFirmwareVersion = existingFirmwareVersions.find { it.chip == FirmwareImageType.SUB1.asInstrumentChip() }
    if(firmwareBundles.map { it.imageType }.contains(FirmwareImageType.SUB1)) {
      progressCounter.nextStep()
    }
    transfer(
      imageType = FirmwareImageType.SUB1,
      existingFirmwareVersion = existingFirmwareVersion,
      rebootTime = SUB1_TRANSFER_WAIT_TIME,
      skipVersionCheck = skipVersionCheck,
      progress = {
        progress(progressCounter.calcProcess(it))
      },
      status = { updateStatus ->
        status(updateStatus)
      }
    )
  }

  companion object {
    /**
     * Passed as rebootTime to transfer; the BLE stage is given a longer wait than SUB1.
     */
    private const val BLE_TRANSFER_WAIT_TIME = 12000L
    private const val SUB1_TRANSFER_WAIT_TIME = 1000L
  }
}
