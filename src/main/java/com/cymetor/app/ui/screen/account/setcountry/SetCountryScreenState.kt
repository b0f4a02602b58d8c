/*
 * Models the country screen as one state: loading, a grouped list to pick from, a made choice,
 * filtered search results, or a network or unexpected failure.
 */
package com.cymetor.app.ui.screen.account.setcountry

import com.cymetor.shared.domain.model.CountryCode

sealed interface SetCountryScreenState {
    data object Loading : SetCountryScreenState
    data class SelectCountry(val countries: List<GroupByIsoCountry>) : SetCountryScreenState
    data class CountrySelected(val countryName: String?, val countryCode: CountryCode?) : SetCountryScreenState
    data class SearchedCountry(val searchText: String?, val countries: List<GroupByIsoCountry>) : SetCountryScreenState
    data object NetworkError : SetCountryScreenState
    data object UnexpectedError : SetCountryScreenState
}
