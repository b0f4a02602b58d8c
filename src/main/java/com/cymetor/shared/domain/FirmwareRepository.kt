/*
 * Declares suspending firmware lookups scoped to an account and a device serial number. One
 * returns the firmware result for the device's reported chips and versions, and the other returns
 * the firmware binary for a single chip.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.FirmwareBinaryResult
import com.cymetor.shared.domain.model.FirmwareResult

interface FirmwareRepository {
    suspend fun getDeviceFirmware(
        accountId: AccountId,
        serialNumber: String,
        chipsAndVersions: List<ChipAndVersion>
    ): FirmwareResult

    suspend fun getFirmwareBinary(
        accountId: AccountId,
        serialNumber: String,
        chip: Chip
    ): FirmwareBinaryResult
}
