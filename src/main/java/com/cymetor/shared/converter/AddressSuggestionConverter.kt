/*
 * Turns an address suggestion into a search suggestion keyed by its placeId.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.AddressSearchSuggestion
import com.cymetor.shared.domain.model.AddressSuggestion

fun AddressSuggestion.asSuggestion() = AddressSearchSuggestion(
    id = placeId,
    name = address
)
