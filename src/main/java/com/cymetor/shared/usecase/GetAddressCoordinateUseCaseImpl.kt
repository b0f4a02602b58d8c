/*
 * Looks up an address id's details in AddressesRepository and converts them with asCoordinate;
 * when no details come back, run returns null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.converter.asCoordinate
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.core.model.Coordinate

public class GetAddressCoordinateUseCaseImpl(
    private val addressesRepository: AddressesRepository
) : GetAddressCoordinateUseCase {
    override suspend fun run(id: String): Coordinate? =
        addressesRepository.getAddressDetails(id)?.asCoordinate()
}
