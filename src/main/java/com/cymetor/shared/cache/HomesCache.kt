/*
 * Gives the generic per-user data cache a concrete element type, a list of homes.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.Home

class HomesCache : UserDataCache<List<Home>>()
