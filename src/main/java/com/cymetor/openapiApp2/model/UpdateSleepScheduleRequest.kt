/*
 * Serializable request body carrying a whole list of SleepScheduleDay entries.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateSleepScheduleRequest(
    val sleepSchedule: List<SleepScheduleDay>
)
