package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.DetailedThreshold

class ThresholdsCache : InMemoryCache<List<DetailedThreshold>>() {
    /**
     * True before the first store and after clear.
     */
    val missingValue: Boolean
        get() = state.value !is InMemoryCache.Value.Stored<*>
}
