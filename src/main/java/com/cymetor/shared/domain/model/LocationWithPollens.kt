/*
 * Pollen list for a position whose latitude and longitude may each be null.
 */
package com.cymetor.shared.domain.model

data class LocationWithPollens(val lat: Float?,val lng: Float?, val pollens:List<Pollen>)
