/*
 * Loads the Wi-Fi configuration for the current account. Unlike the sibling use cases, a missing
 * account id does not throw: it is logged and returned as WifiConfigurationResult.UnexpectedError.
 * No dispatcher switch is made, so the work runs in the caller's context.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.AccountConfigurationRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.WifiConfigurationResult

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetWifiConfigurationUseCaseImpl :
    GetWifiConfigurationUseCase,
    KoinComponent {
    private val logger = Logger("GetAccountConfigurationUseCaseImpl")
    private val userRepository: UserRepository = get()
    private val accountConfigurationRepository: AccountConfigurationRepository = get()

    override suspend fun run(): WifiConfigurationResult {
        // The return inside the run block leaves the whole method after logging, so getWifi is
        // only reached with a non-null account id.
        val accountId =
            userRepository.fetchAccountId() ?: run {
                logger.error(LogMessage("accountId was null."))
                return WifiConfigurationResult.UnexpectedError
            }
        return accountConfigurationRepository.getWifi(accountId)
    }
}
