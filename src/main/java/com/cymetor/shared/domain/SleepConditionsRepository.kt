/*
 * Declares how sleep conditions are loaded for a time range; the current instant and time zone
 * default to now and UTC when the caller omits them.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.GetSleepConditionsResult
import com.cymetor.shared.util.dateTime.now
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone

interface SleepConditionsRepository {
    suspend fun getSleepConditions(
        beginInstant: Instant,
        endInstant: Instant,
        currentInstant: Instant = now(),
        timezone: TimeZone = TimeZone.UTC,
    ): GetSleepConditionsResult
}
