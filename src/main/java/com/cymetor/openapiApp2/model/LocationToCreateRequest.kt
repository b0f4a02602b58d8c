/*
 * Serializable request body for creating a location: name is required, while address and
 * coordinate default to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationToCreateRequest(
    val name: String,
    val address: String? = null,
    val coordinate: LocationCoordinate? = null
)
