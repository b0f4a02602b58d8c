/*
 * Decides whether a device needs a firmware update by first reading the stored check-in result and
 * running the full version check only when that result is UpdateNeeded or absent. A stored
 * UpdateNotNeeded is returned at once, without calling the version check. Every outcome of the
 * version check other than UpdateRequired collapses into UpdateNotNeeded, including Bluetooth,
 * network and unexpected errors, so callers cannot tell a failed check from one that found nothing
 * to update.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.FirmwareCheckInRepository
import com.cymetor.shared.domain.LastFirmwareCheckResult
import com.cymetor.shared.domain.model.CheckFirmwareVersionsResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.lib.logging.Logger

class CheckFirmwareUpdateUseCaseImpl(
    private val firmwareCheckInRepository: FirmwareCheckInRepository,
    private val checkFirmwareVersionsUseCase: CheckFirmwareVersionsUseCase
) : CheckFirmwareUpdateUseCase {
    override suspend fun run(deviceId: DeviceId): CheckFirmwareUpdateResult {
        // The when is used as a return value, so it must cover every repository result plus null;
        // a new LastFirmwareCheckResult case must be added here before this compiles.
        return when (firmwareCheckInRepository.getLastFirmwareHintbarResult(deviceId)) {
            // A missing previous result is treated as needing a check
            LastFirmwareCheckResult.UpdateNeeded, null -> {
                logger.info("Firmware update check is needed.", mapOf("serial_number" to deviceId.serialNumber))
                checkIsFirmwareNeeded(deviceId)
            }
            LastFirmwareCheckResult.UpdateNotNeeded -> {
                logger.info("Firmware update check is not needed.", "serial_number" to deviceId.serialNumber)
                CheckFirmwareUpdateResult.UpdateNotNeeded
            }
        }
    }

    private suspend fun checkIsFirmwareNeeded(deviceId: DeviceId): CheckFirmwareUpdateResult {
        // Errors are reported as UpdateNotNeeded rather than passed on, and only UpdateRequired
        // carries its firmware version forward in UpdateNeeded.
        return when (val result = checkFirmwareVersionsUseCase.run(deviceId.serialNumber)) {
            CheckFirmwareVersionsResult.UpdateNotRequired,
            CheckFirmwareVersionsResult.NetworkError,
            CheckFirmwareVersionsResult.UnexpectedError,
            is CheckFirmwareVersionsResult.BluetoothError -> CheckFirmwareUpdateResult.UpdateNotNeeded
            is CheckFirmwareVersionsResult.UpdateRequired -> CheckFirmwareUpdateResult.UpdateNeeded(result.firmwareVersion)
        }
    }
}

/**
 * File-level logger used unqualified in CheckFirmwareUpdateUseCaseImpl; elsewhere a member
 * logger shadows it.
 */
private val logger = Logger("CheckFirmwareUpdateUseCase")
