// Stands in for the Google Places SDK's PlacesClient (com.google.android.libraries.places.api.net): the two calls
// AddressesRepositoryImpl makes. Places.createClient makes the one implementation.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task

interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>
    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}
