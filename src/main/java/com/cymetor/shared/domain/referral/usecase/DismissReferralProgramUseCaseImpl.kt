/*
 * Dismisses the referral program by forwarding the call straight to the repository.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.repository.ReferralProgramRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DismissReferralProgramUseCaseImpl : DismissReferralProgramUseCase, KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a missing binding fails when run is called,
     * not at construction.
     */
    private val referralProgramRepository: ReferralProgramRepository by inject()

    override suspend fun run() {
        referralProgramRepository.dismiss()
    }
}
