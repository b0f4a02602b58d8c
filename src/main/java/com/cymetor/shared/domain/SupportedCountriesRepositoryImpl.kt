/*
 * Loads the supported countries for the current account, reading the cache first and going to the
 * network only when needed. getSupportedCountries gets the account id from UserRepository and
 * returns the cached value if it is still valid. Otherwise it calls updateCache, which requests
 * the RF region from LocationsApi, converts the response into CountryCode values and stores them
 * keyed by account. It then reads the cache a second time. A failed request is swallowed, so the
 * caller receives null rather than an exception.
 */
package com.cymetor.shared.domain

import com.cymetor.openapiApp2.ktor.LocationsApi
import com.cymetor.shared.cache.SupportedCountriesCache
import com.cymetor.shared.cache.UserData
import com.cymetor.shared.cache.validValueOrNull
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.CountryCode
import com.cymetor.shared.usecase.MissingAccountIdError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SupportedCountriesRepositoryImpl : SupportedCountriesRepository, KoinComponent {
    private val locationsApi: LocationsApi = get()
    private val supportedCountriesCache: SupportedCountriesCache = get()
    private val userRepository: UserRepository = get()

    override suspend fun getSupportedCountries(): SupportedCountries? {
        // Without an account id this throws MissingAccountIdError before the cache or network is
        // touched.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        return supportedCountriesCache.validValueOrNull(accountId)
            ?: run {
                // Refresh the cache, then read the stored value back from it.
                updateCache(accountId)
                // What updateCache returns is ignored; the result comes only from this second
                // cache read.
                supportedCountriesCache.validValueOrNull(accountId)
            }
    }

    /**
     * Returns whatever store returns, or null when the request throws or yields no body.
     */
    private suspend fun updateCache(accountId: AccountId): UserData<SupportedCountries>? {
        return try {
            locationsApi.getRfRegion(accountId.toString()).body()
        } catch (ignored: Throwable) {
            return null
        }?.let {
            // The account country and every rfRegion entry go through CountryCode.from on their
            // raw value. The rfRegion order is kept in the list.
            val accountCountryCode = CountryCode.from(it.accountCountry.value)
            val countries = it.rfRegion.map { country -> CountryCode.from(country.value) }
            val supportedCountries = SupportedCountries(accountCountryCode, countries)
            // Wrapping the value in UserData ties the cached entry to this account id.
            supportedCountriesCache.store(UserData(accountId, supportedCountries))
        }
    }
}
