/*
 * Pairs a version string with a chip, printing for example as "MSP = 1.2".
 */
package com.cymetor.shared.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ChipAndVersion(val version: String, val chip: Chip) {
    override fun toString(): String = "$chip = $version"
}
