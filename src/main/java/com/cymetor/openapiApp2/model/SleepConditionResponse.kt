/*
 * Kotlinx-serializable holder pairing a begin and end hour with per-night summaries, condition
 * detail lists and one overall night summary.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class SleepConditionResponse(
    val beginHour: Int,
    val endHour: Int,
    val nightSummaries: List<NightSummary>,
    val sleepConditionDetails: List<SleepConditionDetail>,
    val otherSleepConditions: List<OtherSleepConditions>,
    val nightGlobalSummary: NightGlobalSummary
)
