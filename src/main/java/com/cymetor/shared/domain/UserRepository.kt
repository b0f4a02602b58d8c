/*
 * Declares user and account-ID access: suspending online fetches, which may throw or yield a null
 * ID, and cache operations exposing both as nullable flows.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.User

import kotlinx.coroutines.flow.Flow

interface UserRepository {
    //Online
    @Throws(Throwable::class)
    suspend fun fetchProfile(): User
    suspend fun fetchAccountId(): AccountId?
    //Cache
    fun updateUser()
    suspend fun storeAccountId(accountId: AccountId)
    fun getUser(): Flow<User?>
    fun getAccountId(): Flow<AccountId?>
    fun clearUser()

    fun isUserLoggedIn(): Boolean
}
