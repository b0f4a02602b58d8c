/*
 * Looks up the coordinates in the addresses repository and returns only the address text, or null
 * when the lookup returns nothing.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.AddressesRepository

class GetCoordinateAddressUseCaseImpl(
    private val addressesRepository: AddressesRepository
) : GetCoordinateAddressUseCase{
    override suspend fun run(lat: Float, lng: Float): String? {
        val address = addressesRepository.getCoordinateAddress(lat, lng)
        return address?.address
    }
}
