/*
 * Contract that turns a search query into a list of address suggestions.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.AddressSearchSuggestion

public interface GetAddressSuggestionsUseCase {
    public suspend fun run(query: String): List<AddressSearchSuggestion>
}
