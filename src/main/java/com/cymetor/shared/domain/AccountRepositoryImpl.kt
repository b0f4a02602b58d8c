/*
 * Implements the account contract with a MeApi client resolved through Koin. Create and update
 * both send only the country converted from the domain code. Create turns the response body into
 * an Account, while update returns nothing. Lookup keeps consumer accounts only and returns the
 * first one, or null.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.MeApi
import com.cymetor.openapiApp2.model.AccountPatchRequest
import com.cymetor.openapiApp2.model.AccountRequest
import com.cymetor.shared.converter.asCountry
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.CountryCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AccountRepositoryImpl : AccountRepository, KoinComponent {

    private val meApi2: MeApi = get()

    /**
     * Both create and update switch to Dispatchers.Default before calling the API.
     */
    override suspend fun createAccount(countryCode: CountryCode) = withContext(Dispatchers.Default) {
        val newAccountDto = AccountRequest(
            country = countryCode.asCountry()
        )

        return@withContext meApi2.createAccount(newAccountDto).body().asDomainModel()
    }

    override suspend fun updateAccount(accountId: String, countryCode: CountryCode): Unit = withContext(Dispatchers.Default) {
        return@withContext meApi2.updateAccount(accountId, AccountPatchRequest(country = countryCode.asCountry())).body()
    }

    /**
     * This runs on the caller's dispatcher; an empty list, or one with no consumer account, gives
     * null.
     */
    override suspend fun getAccount(): Account? {
        return meApi2.getAccounts().body().accounts
            .filter { response ->
                response.isConsumerAccount
            }.map { response ->
                response.asDomainModel()
            }.firstOrNull()
    }
}
