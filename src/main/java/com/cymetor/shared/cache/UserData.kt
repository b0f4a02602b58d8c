package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.AccountId

/**
 * Cached data together with the account it was fetched for.
 */
data class UserData<T>(
    val accountId: AccountId,
    val data: T,
)
