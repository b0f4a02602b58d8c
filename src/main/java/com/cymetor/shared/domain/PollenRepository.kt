/*
 * Contract for getting pollen data for a latitude and longitude, two ways.
 */
package com.cymetor.shared.domain

interface PollenRepository {
    suspend fun getPollens(lat: Float, lng: Float): PollenData
    suspend fun getFreshPollens(lat: Float, lng: Float): PollenData
}
