/*
 * Serializable holder for a device tile order, stored as a plain list of strings.
 */
package com.cymetor.tiling.domain

import kotlinx.serialization.Serializable

@Serializable
data class StoredDeviceTilePreferences(
    val deviceOrder: List<String>,
)
