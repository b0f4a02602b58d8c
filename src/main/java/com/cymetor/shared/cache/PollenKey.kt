/*
 * Identifies a pollen lookup by the lat and lng that PollenCache compares.
 */
package com.cymetor.shared.cache

data class PollenKey(val lat: Float, val lng: Float)
