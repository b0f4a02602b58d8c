/*
 * Contract for checking referral settings, answered with a three-way settings result.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.result.ReferralSettingsResult

interface GetReferralSettingsUseCase {
    suspend fun run(): ReferralSettingsResult
}
