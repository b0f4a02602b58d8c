/*
 * A named place whose coordinate and address default to null when omitted.
 */
package com.cymetor.shared.domain.model

data class Location(
    val id: String,
    val name: String,
    val coordinate: Coordinate? = null,
    val address: String? = null,
)
