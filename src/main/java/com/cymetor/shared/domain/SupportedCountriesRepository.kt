/*
 * Contract for loading supported countries, with null when none can be provided.
 */
package com.cymetor.shared.domain

interface SupportedCountriesRepository {
    suspend fun getSupportedCountries(): SupportedCountries?
}
