/*
 * Serializable pollen reading with per-source breakdowns, whose level falls back to
 * pollenLevel(value) when decoded input or callers omit it.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable
import unnamed.pollenLevel

@Serializable
data class PollenCondition(
    val name: String?,
    val inSeason: Boolean,
    val healthRecommendations: List<String> = emptyList(),
    val value: Int,
    val level: Float = pollenLevel(value),
    val pollenSources: List<PollenSource> = emptyList()
)
