package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.AccountId

/**
 * Holds data of one account at a time; a value stored for another account does not count.
 */
open class UserDataCache<T> : InMemoryCache<UserData<T>>() {
    fun isValid(accountId: AccountId): Boolean = value?.accountId == accountId
}

/**
 * Null when nothing is stored or the stored data belongs to another account.
 */
fun <T> UserDataCache<T>.validValueOrNull(accountId: AccountId): T? =
    value?.takeIf { isValid(accountId) }?.data
