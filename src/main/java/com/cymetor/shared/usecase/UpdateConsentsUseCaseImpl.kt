/*
 * Saves consent changes for the current account by fetching its id from the user repository and
 * passing it, the changes and the page source to the consent repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class UpdateConsentsUseCaseImpl : UpdateConsentsUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val consentRepository: ConsentRepository = get()

    override suspend fun run(
        updatedConsents: List<UpdateConsent>,
        consentPageSource: ConsentPageSource
    ) {
        // A missing account id stops the call with MissingAccountIdError, so nothing is saved.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        consentRepository.updateConsents(accountId, updatedConsents, consentPageSource)
    }
}
