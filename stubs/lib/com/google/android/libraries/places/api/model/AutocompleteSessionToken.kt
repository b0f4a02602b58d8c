// Stands in for the Google Places SDK's AutocompleteSessionToken (com.google.android.libraries.places.api.model):
// a random id that groups predictions and the place fetch that follows them into one session.
package com.google.android.libraries.places.api.model

import java.util.UUID

class AutocompleteSessionToken private constructor(private val id: String) {
    override fun toString(): String = id

    companion object {
        @JvmStatic
        fun newInstance(): AutocompleteSessionToken = AutocompleteSessionToken(UUID.randomUUID().toString())
    }
}
