/*
 * Keeps pollen data for one location; a key matches only when its lat and lng exactly equal the
 * stored values.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.LocationWithPollens

class PollenCache : InMemorySingleKeyCache<PollenKey, LocationWithPollens>() {
    override fun isForKey(key: PollenKey, currentValue: LocationWithPollens) =
            key.lat == currentValue.lat && key.lng == currentValue.lng
}
