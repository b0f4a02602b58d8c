/*
 * Caches a list of locations through UserDataCache and adds no members.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.Location

class LocationsCache : UserDataCache<List<Location>>()
