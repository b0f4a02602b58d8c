/*
 * Pairs an address string with its latitude and longitude as floats.
 */
package com.cymetor.shared.domain.model

data class CoordinateAddress(val address: String, val lat: Float, val lng: Float)
