/*
 * Contract for turning a latitude and longitude pair into an address string, or null.
 */
package com.cymetor.shared.usecase

interface GetCoordinateAddressUseCase {
    suspend fun run(
        lat: Float,
        lng: Float,
    ): String?
}
