/*
 * Outcome of a referral code lookup: a referral program on success, or a failure with no details.
 */
package com.cymetor.shared.domain.referral.result

import com.cymetor.shared.domain.referral.model.ReferralProgram

sealed interface ReferralCodeResult {
    data class Success(val referralProgram: ReferralProgram) : ReferralCodeResult

    data object Failure : ReferralCodeResult
}
