// Stands in for the Google Places SDK's FindAutocompletePredictionsRequest and FindAutocompletePredictionsResponse
// (com.google.android.libraries.places.api.net): the text typed so far, and the address predictions for it.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class FindAutocompletePredictionsRequest private constructor(
    val query: String,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder {
        private var query = ""
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String): Builder = apply { this.query = query }
        fun setSessionToken(token: AutocompleteSessionToken?): Builder = apply { sessionToken = token }
        fun build(): FindAutocompletePredictionsRequest = FindAutocompletePredictionsRequest(query, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)
