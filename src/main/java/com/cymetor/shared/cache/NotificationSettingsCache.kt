/*
 * missingValue is true both before the first store and after a clear, because only a Stored state
 * counts as present.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.NotificationSetting

class NotificationSettingsCache : InMemoryCache<List<NotificationSetting>>() {
    val missingValue: Boolean
        get() = state.value !is InMemoryCache.Value.Stored<*>
}
