/*
 * Decides whether tracking should be adjusted by passing the current user's account id to the
 * consent repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.UserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ShouldAdjustTrackingUseCaseImpl : ShouldAdjustTrackingUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val consentRepository: ConsentRepository = get()

    override suspend fun run(): Boolean {
        // A null account id throws MissingAccountIdError rather than yielding false.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        return consentRepository.shouldAdjustTracking(accountId)
    }
}
