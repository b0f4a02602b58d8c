/*
 * Contract for reading a referral program, null when there is none, and for dismissing it.
 */
package com.cymetor.shared.domain.referral.repository

import com.cymetor.shared.domain.referral.model.ReferralProgram

interface ReferralProgramRepository {
    suspend fun get(): ReferralProgram?
    suspend fun dismiss()
}
