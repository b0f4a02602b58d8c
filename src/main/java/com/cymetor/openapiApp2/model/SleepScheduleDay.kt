/*
 * Kotlinx-serializable record of one day's sleep window, given as begin and end hours.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SleepScheduleDay(
    val day: Int,
    val beginHour: Int,
    val endHour: Int
)
