/*
 * Groups sleep data between beginInstant and endInstant: per-night summaries, an overall summary,
 * and details and other conditions keyed by Instant.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class SleepConditions(
    val beginInstant: Instant,
    val endInstant: Instant,
    val nightSummaries: List<NightSummary>,
    val details: Map<Instant, List<SleepConditionDetail>>,
    val otherSleepConditions : Map<Instant, List<OtherSleepCondition>>,
    val nightGlobalSummary: NightGlobalSummary,
)
