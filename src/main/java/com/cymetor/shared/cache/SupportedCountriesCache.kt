/*
 * Caches the supported countries through UserDataCache and adds no members.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.SupportedCountries

class SupportedCountriesCache : UserDataCache<SupportedCountries>()
