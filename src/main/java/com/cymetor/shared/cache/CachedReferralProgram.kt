/*
 * Represents a cached referral program result as a success, an app-side error, or a cloud error
 * carrying its throwable.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.referral.model.ReferralProgram

sealed interface CachedReferralProgram {

    data class Success(val referralProgram: ReferralProgram) : CachedReferralProgram

    data object AppError : CachedReferralProgram

    data class CloudError(val throwable: Throwable) : CachedReferralProgram
}
