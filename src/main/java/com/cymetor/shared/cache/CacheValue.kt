/*
 * Represents cached consents as either a stored list or the instant they were cleared.
 */
package com.cymetor.shared.cache

import com.cymetor.shared.domain.model.UserConsent
import kotlinx.datetime.Instant

sealed interface CacheValue {
    data class Stored(val consents: List<UserConsent>) : CacheValue
    data class Cleared(val timestamp: Instant) : CacheValue
}
