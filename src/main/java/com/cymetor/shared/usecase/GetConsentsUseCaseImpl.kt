/*
 * Reads the account id, then fetches that account's consents, returning an empty list whenever
 * either step yields nothing.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.ConsentsResult
import com.cymetor.shared.domain.model.UserConsent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetConsentsUseCaseImpl : GetConsentsUseCase, KoinComponent {
    /**
     * Both repositories are resolved from Koin when the instance is constructed.
     */
    private val userRepository: UserRepository = get()
    private val consentRepository: ConsentRepository = get()

    override suspend fun run(): List<UserConsent> {
        val id = userRepository.fetchAccountId() ?: return emptyList()
        // Every non-success result becomes an empty list, so callers cannot tell a network failure
        // from having no consents.
        return when (val result = consentRepository.fetchConsents(id)) {
            is ConsentsResult.Empty,
            is ConsentsResult.NetworkError,
            is ConsentsResult.UnexpectedError -> emptyList()

            is ConsentsResult.Success -> result.consents
        }
    }
}
