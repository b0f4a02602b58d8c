package com.cymetor.shared.domain.model

/**
 * A search result offered to the user: the place id to look up and the address shown for it.
 */
data class AddressSearchSuggestion(val id: String, val name: String)
