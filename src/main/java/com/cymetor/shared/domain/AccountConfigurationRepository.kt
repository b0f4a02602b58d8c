/*
 * A suspend contract that reads an account's Wi-Fi and RF configuration, each returned as its own
 * result type.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.RfConfigurationResult
import com.cymetor.shared.domain.model.WifiConfigurationResult

interface AccountConfigurationRepository {
    suspend fun getWifi(accountId: AccountId): WifiConfigurationResult
    suspend fun getRf(accountId: AccountId): RfConfigurationResult
}
