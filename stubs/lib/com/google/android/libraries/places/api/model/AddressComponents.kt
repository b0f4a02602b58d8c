// Stands in for the Google Places SDK's AddressComponents and AddressComponent
// (com.google.android.libraries.places.api.model): the parts of a place's address, each with its types
// (e.g. "country") and its short name (e.g. the ISO country code).
package com.google.android.libraries.places.api.model

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

class AddressComponent(val name: String, val shortName: String?, val types: List<String>)
