/*
 * Declares a firmware upgrade for a device: run starts it for a given version, while state reports
 * its progress and outcome.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.FirmwareVersion
import kotlinx.coroutines.flow.Flow

interface UpgradeFirmwareUseCase {
    val state: Flow<UpgradeFirmwareResult>

    suspend fun run(
        deviceId: DeviceId,
        firmwareVersion: FirmwareVersion,
    )
}
