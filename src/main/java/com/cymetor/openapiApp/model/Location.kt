/*
 * Serializable named place whose coordinate defaults to null when not supplied.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class Location(val id: String, val name: String, val coordinate: LocationCoordinate? = null)
