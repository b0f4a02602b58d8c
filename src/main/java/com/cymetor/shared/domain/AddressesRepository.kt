package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AddressDetails
import com.cymetor.shared.domain.model.AddressSuggestion
import com.cymetor.shared.domain.model.CoordinateAddress

/**
 * Internal to this module. getCountryName is the only member that does not suspend, so callers can
 * use it outside a coroutine.
 */
interface AddressesRepository {

  /**
   * fetches location suggestions for the given [query].
   */
  suspend fun getAddressSuggestions(query: String): List<AddressSuggestion>

  /**
   * fetches details for given [placeId].
   */
  suspend fun getAddressDetails(placeId: String): AddressDetails?

  /**
   * retrieve address for the given [lat] and [lng].
   */
  suspend fun getCoordinateAddress(lat: Float, lng: Float): CoordinateAddress?

  /**
   * returns localized country name for given [countryCode].
   */
  fun getCountryName(countryCode: String): String?
}
