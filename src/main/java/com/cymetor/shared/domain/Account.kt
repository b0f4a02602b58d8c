/*
 * An immutable value that pairs an account identifier with a country code; equality compares both.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.CountryCode

data class Account(
    val id: AccountId,
    val countryCode: CountryCode,
)
