/*
 * Holds a resolved address with its float latitude and longitude and a country code.
 */
package com.cymetor.shared.domain.model

data class AddressDetails(val address: String, val lat: Float, val lng: Float, val countryCode: String)
