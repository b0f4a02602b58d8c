// Stands in for the Google Places SDK's FetchPlaceRequest and FetchPlaceResponse
// (com.google.android.libraries.places.api.net): which place and which of its fields to fetch, and the place.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null

        fun setSessionToken(token: AutocompleteSessionToken?): Builder = apply { sessionToken = token }
        fun build(): FetchPlaceRequest = FetchPlaceRequest(placeId, placeFields, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>): Builder = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
