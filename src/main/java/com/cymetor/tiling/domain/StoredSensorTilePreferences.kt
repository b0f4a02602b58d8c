/*
 * Serializable holder for a sensor tile order and its hidden entries, each a list of strings.
 */
package com.cymetor.tiling.domain

import kotlinx.serialization.Serializable

@Serializable
data class StoredSensorTilePreferences(
    val order: List<String>,
    val hidden: List<String>,
)
