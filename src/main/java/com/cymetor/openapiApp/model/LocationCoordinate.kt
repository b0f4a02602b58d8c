/*
 * Serializable pair of Float values lat and lng, held by Location as its optional coordinate.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class LocationCoordinate(val lat: Float, val lng: Float)
