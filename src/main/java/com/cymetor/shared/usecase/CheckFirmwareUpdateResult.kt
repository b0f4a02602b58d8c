/*
 * Outcome of a firmware update check: no update needed, or the FirmwareVersion the device needs.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.FirmwareVersion

sealed interface CheckFirmwareUpdateResult {
    data object UpdateNotNeeded : CheckFirmwareUpdateResult
    data class UpdateNeeded(val firmwareVersion: FirmwareVersion) : CheckFirmwareUpdateResult
}
