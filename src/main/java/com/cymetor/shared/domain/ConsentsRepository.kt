/*
 * Declares suspending operations that fetch consents as a ConsentsResult and submit a list of
 * consent updates.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.ConsentsResult
import com.cymetor.shared.domain.model.UpdateConsent

interface ConsentsRepository {
    suspend fun getConsents(): ConsentsResult
    suspend fun updateConsents(userConsents: List<UpdateConsent>)
}
