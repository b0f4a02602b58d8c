// Stands in for the Google Places SDK's Place (com.google.android.libraries.places.api.model): the details of one
// place; only the fields a FetchPlaceRequest asked for are set, the others are null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?,
) {
    enum class Field { ADDRESS, ADDRESS_COMPONENTS, LAT_LNG, NAME }
}
