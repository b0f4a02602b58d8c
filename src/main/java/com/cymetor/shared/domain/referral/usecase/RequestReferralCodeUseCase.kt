/*
 * Contract for a suspending request that yields a referral code result.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.result.ReferralCodeResult

interface RequestReferralCodeUseCase {
    suspend fun run(): ReferralCodeResult
}
