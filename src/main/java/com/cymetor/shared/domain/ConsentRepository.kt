/*
 * Declares a contract for loading, observing and updating an account's consents, and for deciding
 * whether to prompt; all members suspend except the consent flow.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.ConsentsResult
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.domain.model.UserConsent
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import kotlinx.coroutines.flow.Flow

interface ConsentRepository {
    suspend fun fetchConsents(accountId: AccountId): ConsentsResult
    fun getUserConsents(): Flow<List<UserConsent>>
    /**
     * Declares that it may throw any Throwable, so callers outside Kotlin must handle failure.
     */
    @Throws(Throwable::class)
    suspend fun updateConsents(
        accountId: AccountId,
        consents: List<UpdateConsent>,
        source: ConsentPageSource
    )

    suspend fun shouldPromptForConsent(accountId: AccountId): Boolean
}
