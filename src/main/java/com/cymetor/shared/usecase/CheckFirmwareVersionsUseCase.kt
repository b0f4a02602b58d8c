/*
 * Contract for checking by serial number whether a device's firmware needs updating.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.CheckFirmwareVersionsResult

interface CheckFirmwareVersionsUseCase {
    @Throws(Throwable::class)
    suspend fun run(serialNumber: String): CheckFirmwareVersionsResult
}
