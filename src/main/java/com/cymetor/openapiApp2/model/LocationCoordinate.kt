/*
 * Serializable coordinate pair; lat and lng are both required Float values.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationCoordinate(
    val lat: Float,
    val lng: Float
)
