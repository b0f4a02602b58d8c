/*
 * Serializable page of locations with its limit and offset; data defaults to null when missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationsResponse(
    val limit: Int,
    val offset: Int,
    val data: List<Location>? = null
)
