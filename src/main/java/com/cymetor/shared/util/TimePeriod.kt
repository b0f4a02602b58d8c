package com.cymetor.shared.util

import kotlinx.datetime.Instant

/**
 * The private constructor keeps since <= until; createOrNull returns null instead of throwing.
 */
data class TimePeriod private constructor(val since: Instant, val until: Instant) {
    companion object {
        /**
         * Try to create a TimePeriod.
         * Returns null if the period is invalid, for example because the since is after the until.
         */
        fun createOrNull(since: Instant, until: Instant): TimePeriod? {
            return try {
                TimePeriod(since, until)
            } catch (e: IllegalStateException) {
                null
            }
        }
    }

    init {
        check(since <= until) { "The since time cannot be earlier than the until time" }
    }

    fun intersectWith(other: TimePeriod): TimePeriod? {
        if (!this.intersectsWith(other)) {
            return null
        }

        return TimePeriod(since = maxOf(since, other.since), until = minOf(until, other.until))
    }

    private fun intersectsWith(other: TimePeriod): Boolean {
        // Bounds are inclusive, so periods touching at one instant intersect, giving a zero-length
        // period.
        return !(since > other.until || until < other.since)
    }
}
