/*
 * Looks up the account id, then asks the consent repository whether this account should see the
 * consent prompt.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.UserRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class EvaluateTrackingConsentPromptUseCaseImpl : EvaluateTrackingConsentPromptUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val consentRepository: ConsentRepository = get()
    override suspend fun run(): Boolean {
        // With no account id the call throws MissingAccountIdError instead of returning false.
        val userId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        return consentRepository.shouldPromptForConsent(userId)
    }
}
