/*
 * Serializable value that holds a firmware version as a list of Chip entries.
 */
package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
data class FirmwareVersion(
    val chips: List<Chip>
)
