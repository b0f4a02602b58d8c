/*
 * Serializable holder for a list of chips and their versions.
 */
package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareVersion(
    val chips: List<ChipAndVersion>
)
