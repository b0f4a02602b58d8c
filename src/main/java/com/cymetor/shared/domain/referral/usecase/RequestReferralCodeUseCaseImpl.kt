/*
 * Requests a referral code from a Koin-injected repository, wrapping the returned value in Success
 * and turning any exception thrown by the request into Failure instead of propagating it.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.repository.ReferralCodeRepository
import com.cymetor.shared.domain.referral.result.ReferralCodeResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RequestReferralCodeUseCaseImpl : RequestReferralCodeUseCase, KoinComponent {
    private val referralCodeRepository: ReferralCodeRepository by inject()

    override suspend fun run(): ReferralCodeResult =
        runCatching { ReferralCodeResult.Success(referralCodeRepository.request()) }
            .getOrElse { ReferralCodeResult.Failure }
}
