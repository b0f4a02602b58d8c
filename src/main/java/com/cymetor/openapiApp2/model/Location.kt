/*
 * Serializable place record; address and coordinate may be omitted from input and then default to
 * null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val id: String,
    val name: String,
    val address: String? = null,
    val coordinate: LocationCoordinate? = null
)
