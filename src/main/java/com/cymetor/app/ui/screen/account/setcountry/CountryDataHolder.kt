/*
 * Holds an optional country name and code, both null by default.
 */
package com.cymetor.app.ui.screen.account.setcountry

import com.cymetor.shared.domain.model.CountryCode

data class CountryDataHolder(
  val countryName: String? = null,
  val countryCode: CountryCode? = null
)
