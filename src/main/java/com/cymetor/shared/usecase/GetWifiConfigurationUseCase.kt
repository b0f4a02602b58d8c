/*
 * Declares a suspending lookup of the account's Wi-Fi configuration that reports outcomes through
 * the result type.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.WifiConfigurationResult

interface GetWifiConfigurationUseCase {
    suspend fun run(): WifiConfigurationResult
}
