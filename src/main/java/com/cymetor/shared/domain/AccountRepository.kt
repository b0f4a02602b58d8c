/*
 * A suspend contract to create and update an account and to look it up; the lookup may return
 * null.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.CountryCode

interface AccountRepository {
    suspend fun createAccount(countryCode: CountryCode): Account
    suspend fun updateAccount(accountId: String, countryCode: CountryCode)
    suspend fun getAccount(): Account?
}
