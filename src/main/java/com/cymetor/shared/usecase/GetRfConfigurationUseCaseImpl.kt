/*
 * Fetches the RF configuration for the current account. It first asks the user repository for the
 * account id, then passes that id to the account configuration repository and returns its result
 * unchanged.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.AccountConfigurationRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.RfConfigurationResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetRfConfigurationUseCaseImpl : GetRfConfigurationUseCase, KoinComponent {
  private val logger = Logger("GetAccountConfigurationUseCaseImpl")
  private val userRepository: UserRepository = get()
  private val accountConfigurationRepository: AccountConfigurationRepository = get()

  override suspend fun run(): RfConfigurationResult {
    val accountId = userRepository.fetchAccountId()

    // With no account id there is nothing to query, so the case is logged and UnexpectedError is
    // returned instead of thrown.
    if (accountId == null) {
      val error = RfConfigurationResult.UnexpectedError
      logger.error(
        LogMessage("accountId was null."),
      )

      return error
    }

    return accountConfigurationRepository.getRf(accountId)
  }
}
