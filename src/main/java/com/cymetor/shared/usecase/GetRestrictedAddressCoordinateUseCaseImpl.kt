/*
 * Resolves an address id to a coordinate only when the address's country code is among the
 * supported countries. An unsupported country yields a region-validation result naming the
 * account's country. A missing address or a missing supported-country list yields Unavailable.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.converter.asCoordinate
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.domain.SupportedCountriesRepository

class GetRestrictedAddressCoordinateUseCaseImpl(
  private val addressesRepository: AddressesRepository,
  private val supportedCountriesRepository: SupportedCountriesRepository,
) : GetRestrictedAddressCoordinateUseCase {
  override suspend fun run(id: String): RestrictedAddressCoordinateResult {
    val address = addressesRepository.getAddressDetails(id)
    // A null supported-country list returns Unavailable before the address is checked, even when
    // details were found.
    val supportedCountries =
      supportedCountriesRepository.getSupportedCountries()
        ?: return RestrictedAddressCoordinateResult.Unavailable
    // Codes become strings so they compare directly with the address's countryCode.
    val supportedCountryCodes = supportedCountries.countries.map { it.toString() }

    if (address != null && supportedCountryCodes.contains(address.countryCode)) {
      return RestrictedAddressCoordinateResult.Success(coordinate = address.asCoordinate())
    }

    // After the success branch, a non-null address means its country is unsupported.
    return if (address != null && !supportedCountryCodes.contains(address.countryCode)) {
      val countryName = addressesRepository.getCountryName(supportedCountries.accountCountryCode.toString())
      RestrictedAddressCoordinateResult.RfRegionValidation(accountCountryName = countryName)
    } else {
      RestrictedAddressCoordinateResult.Unavailable
    }
  }
}
