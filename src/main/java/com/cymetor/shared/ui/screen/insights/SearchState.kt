/*
 * Holds the chosen address suggestion, the suggestion list and a permission flag that defaults to
 * denied.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.model.AddressSearchSuggestion

data class SearchState(
    val searchSuggestion: AddressSearchSuggestion? = null,
    val searchSuggestions: List<AddressSearchSuggestion> = emptyList(),
    val isPermissionDenied: Boolean = true
){
    /**
     * False when the suggestion or its name is null or empty.
     */
    val isAnyQuery: Boolean
        get() = searchSuggestion?.name?.isNotEmpty() == true
}
