/*
 * Holds a segment's name, its start instant and an optional home id that defaults to null.
 */
package com.cymetor.shared.domain.model

import kotlinx.datetime.Instant

data class AddOrUpdateSegmentResponse(
    val name: String,
    val started: Instant,
    val locationId: HomeId? = null,
)
