/*
 * Contract for fetching the referral program, reported as a three-way result.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.result.ReferralProgramResult

interface GetReferralProgramUseCase {
    suspend fun run(): ReferralProgramResult
}
