package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

/**
 * level defaults to asLevel(value); a null value leaves level null unless given.
 */
@Serializable
data class PollenSource(
    val name: String?,
    val inSeason: Boolean?,
    val value: Int?,
    // Derived from value unless given explicitly
    val level: Float? = value?.asLevel()
)
