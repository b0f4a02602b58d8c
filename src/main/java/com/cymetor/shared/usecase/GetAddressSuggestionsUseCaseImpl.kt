/*
 * Fetches address suggestions for a query from AddressesRepository and converts each one with
 * asSuggestion, keeping the repository's order and count, so an empty repository result gives an
 * empty list.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.converter.asSuggestion
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.domain.model.AddressSearchSuggestion

public class GetAddressSuggestionsUseCaseImpl(
    private val addressesRepository: AddressesRepository
) : GetAddressSuggestionsUseCase {
    override suspend fun run(query: String): List<AddressSearchSuggestion> =
        addressesRepository.getAddressSuggestions(query).map { it.asSuggestion() }
}
