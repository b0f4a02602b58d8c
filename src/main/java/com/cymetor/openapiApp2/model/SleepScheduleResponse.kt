/*
 * Serializable wrapper carrying a list of SleepScheduleDay entries under the key sleepSchedule.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SleepScheduleResponse(val sleepSchedule: List<SleepScheduleDay>)
