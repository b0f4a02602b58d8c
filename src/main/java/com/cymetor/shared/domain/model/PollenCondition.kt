package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

/**
 * Level defaults from value when omitted: 3 gives 0.5, while 5 (about 0.83) becomes 1.
 */
@Serializable
data class PollenCondition(
    val name: String?,
    val inSeason: Boolean,
    val healthRecommendations: List<String> = listOf(),
    val value: Int,
    val level: Float = value.asLevel(),
    val pollenSources: List<PollenSource> = listOf()
)

// Scales the value to a level in sixths; anything above 0.8 counts as full.
fun Int.asLevel(): Float =
    (toFloat() / 6.0).run { if (this > 0.8) 1F else this }.toFloat()
