/*
 * Contract for dismissing the referral program through a suspending call with no result.
 */
package com.cymetor.shared.domain.referral.usecase

interface DismissReferralProgramUseCase {
    suspend fun run()
}
