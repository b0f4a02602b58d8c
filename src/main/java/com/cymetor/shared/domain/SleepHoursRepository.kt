/*
 * Declares reading and writing one pair of sleep hours, each operation with its own result type.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.GetSleepHoursResult
import com.cymetor.shared.domain.model.SetSleepHoursResult

interface SleepHoursRepository {
    suspend fun getSleepHours(): GetSleepHoursResult
    suspend fun setSleepHours(sleepHours: SleepHours): SetSleepHoursResult
}
