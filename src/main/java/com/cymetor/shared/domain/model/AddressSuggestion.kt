/*
 * Holds one address suggestion keyed by its place id; the details text may be null.
 */
package com.cymetor.shared.domain.model

data class AddressSuggestion(val placeId: String, val address: String, val title: String, val details: String?)
