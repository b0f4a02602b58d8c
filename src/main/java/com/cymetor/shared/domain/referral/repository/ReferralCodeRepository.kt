/*
 * Contract for a suspending call that produces a ReferralProgram from a referral request.
 */
package com.cymetor.shared.domain.referral.repository

import com.cymetor.shared.domain.referral.model.ReferralProgram

interface ReferralCodeRepository {
    suspend fun request(): ReferralProgram
}
