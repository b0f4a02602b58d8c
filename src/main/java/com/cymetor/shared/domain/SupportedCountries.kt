/*
 * Holds the account's country code together with a list of country codes.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.CountryCode

data class SupportedCountries(
    val accountCountryCode: CountryCode,
    val countries: List<CountryCode>,
)
