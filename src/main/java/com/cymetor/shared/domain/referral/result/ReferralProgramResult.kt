/*
 * Outcome of fetching the referral program, which keeps an absent program apart from a failed
 * fetch.
 */
package com.cymetor.shared.domain.referral.result

import com.cymetor.shared.domain.referral.model.ReferralProgram

sealed interface ReferralProgramResult {
    data class HasProgram(val referralProgram: ReferralProgram) : ReferralProgramResult

    data object NoProgram : ReferralProgramResult

    data object Failure : ReferralProgramResult
}
