/*
 * Shared constants for address repositories: a country component key and an English locale.
 */
package com.cymetor.shared.domain

abstract class BaseAddressesRepository {

  val countryAddressComponent = "country"

  protected val hardcodedEnglishLocale = "EN"
}
