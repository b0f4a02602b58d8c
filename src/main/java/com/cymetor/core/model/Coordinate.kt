/*
 * Serializable latitude and longitude pair stored as Float values.
 */
package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
data class Coordinate(val latitude: Float, val longitude: Float)
