/*
 * Serializable pollen source where every field may be null, and a missing value leaves the default
 * level null.
 */
package com.cymetor.insights.model

import kotlinx.serialization.Serializable
import unnamed.pollenLevel

@Serializable
data class PollenSource(
    val name: String?,
    val inSeason: Boolean?,
    val value: Int?,
    val level: Float? = value?.let { pollenLevel(it) }
)
