/*
 * A suspend contract that returns one account's latest active devices as a list.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.Device

interface ActiveDevicesRepository {
    suspend fun getLatestActiveDevices(accountId: AccountId): List<Device>
}
