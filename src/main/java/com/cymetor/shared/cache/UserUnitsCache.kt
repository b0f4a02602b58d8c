/*
 * An InMemoryCache specialized to UserUnits, adding no members of its own.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.UserUnits

class UserUnitsCache : InMemoryCache<UserUnits>()
