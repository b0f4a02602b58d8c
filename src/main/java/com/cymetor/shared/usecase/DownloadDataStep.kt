/*
 * Runs the data download step by delegating directly to downloadData with the account and active
 * devices.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device

internal suspend fun DeviceSensorValuesUpdaterImpl.downloadDataStep(
    accountId: AccountId,
    activeDevices: List<Device>
) = downloadData(accountId, activeDevices)
