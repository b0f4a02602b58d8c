/*
 * Serializable request body for updating a location: every field is optional and defaults to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationToUpdateRequest(
    val address: String? = null,
    val coordinate: LocationCoordinate? = null,
    val name: String? = null
)
