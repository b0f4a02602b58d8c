/*
 * Serializable location with required id and name; coordinate is null when omitted.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMetadataLocation(
    val id: String,
    val name: String,
    val coordinate: LocationCoordinate? = null
)
