/*
 * Updates the account's country code, first looking up the account id from the user repository and
 * then passing it on as text. Both repositories are given through the constructor.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.CountryCode

internal class UpdateAccountUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
) : UpdateAccountUseCase {

    override suspend fun run(countryCode: CountryCode) {
        val accountId = userRepository.fetchAccountId()
        accountRepository.updateAccount(accountId.toString(), countryCode)
    }
}
