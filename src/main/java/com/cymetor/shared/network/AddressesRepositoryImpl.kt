/*
 * Looks up addresses through Google Places and the Android Geocoder, wrapping their callback APIs
 * as suspend functions. Autocomplete suggestions and place details are both requested with the one
 * session token given at construction. Reverse geocoding picks a listener-based or blocking
 * Geocoder call depending on the platform level. Failures are logged to a shared logger and turned
 * into null or empty results rather than thrown.
 */
package com.cymetor.shared.network

import android.location.Address
import android.location.Geocoder
import android.os.Build

import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.domain.BaseAddressesRepository
import com.cymetor.shared.domain.model.AddressDetails
import com.cymetor.shared.domain.model.AddressSuggestion
import com.cymetor.shared.domain.model.CoordinateAddress
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import java.io.IOException
import java.util.Locale

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.cymetor.lib.logging.Logger

@Suppress("DEPRECATION")
class AddressesRepositoryImpl(
    private val placesClient: PlacesClient,
    private val token: AutocompleteSessionToken,
    private val geocoder: Geocoder,
) : BaseAddressesRepository(), AddressesRepository {
    /**
     * Resumes with null when the Places call fails or when the place lacks coordinates or a
     * country component. Missing address text alone becomes an empty string.
     */
    override suspend fun getAddressDetails(placeId: String): AddressDetails? =
        suspendCancellableCoroutine { cont ->
            placesClient.fetchPlace(buildFetchPlaceRequest(placeId))
                .addOnSuccessListener { response ->
                    val place = response.place
                    val latLng = place.latLng
                    // Uses the short name of the first address component whose types include
                    // countryAddressComponent.
                    val countryCode =
                        place.addressComponents?.asList()
                            ?.find { component -> component.types.contains(countryAddressComponent) }
                            ?.shortName
                    if (latLng != null && countryCode != null) {
                        // The coordinates are narrowed from Double to Float here.
                        cont.resume(AddressDetails(place.address ?: "", latLng.latitude.toFloat(), latLng.longitude.toFloat(), countryCode))
                    } else {
                        cont.resume(null)
                    }
                }.addOnFailureListener { e ->
                    logger.error("Failed to get latitude and longitude from Places API", e)
                    cont.resume(null)
                }
        }

    /**
     * Asks for coordinates, name, address text and address components, which covers what
     * getAddressDetails reads. The request carries the same session token as the autocomplete
     * requests.
     */
    private fun buildFetchPlaceRequest(id: String): FetchPlaceRequest {
        return FetchPlaceRequest.builder(
            id,
            listOf(Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS)
        ).setSessionToken(token).build()
    }

    /**
     * Each prediction becomes one suggestion. Passing null as the style yields plain text for the
     * full, primary and secondary parts.
     */
    override suspend fun getAddressSuggestions(query: String): List<AddressSuggestion> =
        suspendCancellableCoroutine { cont ->
            val autoCompleteRequest = buildAutoCompleteRequest(query)
            placesClient.findAutocompletePredictions(autoCompleteRequest)
                .addOnSuccessListener {
                    cont.resume(
                        it.autocompletePredictions.map { prediction ->
                            AddressSuggestion(
                                prediction.placeId,
                                address = prediction.getFullText(null).toString(),
                                title = prediction.getPrimaryText(null).toString(),
                                details = prediction.getSecondaryText(null).toString(),
                            )
                        }
                    )
                }.addOnFailureListener { e ->
                    logger.error("Failed to get suggestions for query=$query from Places API", e)
                    // A failure gives an empty list, so callers see the same result as a query
                    // with no matches.
                    cont.resume(emptyList())
                }
        }

    override suspend fun getCoordinateAddress(lat: Float, lng: Float): CoordinateAddress? {
        // An IOException from either branch is logged and treated as an empty result. The older
        // blocking call may also produce null; both cases end in a null return below.
        val results: List<Address>? = try {
            val latitude = lat.toDouble()
            val longitude = lng.toDouble()
            // On API level 33 and above the geocoder reports through a listener;
            // below that the blocking lookup runs on the IO dispatcher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Suspends until the geocoder calls back with either addresses or an error.
                suspendCancellableCoroutine<List<Address>?> { cont ->
                    geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1,
                        object : Geocoder.GeocodeListener {
                            override fun onGeocode(addresses: MutableList<Address>) {
                                cont.resume(addresses)
                            }

                            override fun onError(errorMessage: String?) {
                                logger.error("Geocoder failed for ($latitude, $longitude): $errorMessage")
                                // An error resumes with an empty list, so the method returns null
                                // instead of failing.
                                cont.resume(emptyList())
                            }
                        }
                    )
                }
            } else {
                withContext(Dispatchers.IO) {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    geocoder.getFromLocation(lat.toDouble(), lng.toDouble(), 1)
                }
            }
        } catch (e: IOException) {
            logger.error("Error accessing Geocoder", e)
            emptyList()
        }
        // Only the first address line of the first result is used. A null or empty list gives a
        // null address.
        val address = results?.firstOrNull()?.getAddressLine(0)
        return if (address != null) {
            logger.info("Address is $address")
            // Returns the caller's original Float coordinates, not values taken from the geocoder.
            CoordinateAddress(address, lat, lng)
        } else null
    }

    /**
     * Builds a locale holding only the country code and renders its name in
     * Locale(hardcodedEnglishLocale). An empty display name becomes null, for example when
     * countryCode is empty.
     */
    override fun getCountryName(countryCode: String): String? {
        val countryName = Locale("", countryCode).getDisplayCountry(Locale(hardcodedEnglishLocale))
        return if (countryName.isNotEmpty()) countryName else null
    }

    /**
     * Shares the session token with buildFetchPlaceRequest so both request types use the same
     * session.
     */
    private fun buildAutoCompleteRequest(query: String): FindAutocompletePredictionsRequest {
        return FindAutocompletePredictionsRequest.builder()
            .setSessionToken(token)
            .setQuery(query)
            .build()
    }
}

/**
 * One file-level logger is shared by every method of the repository.
 */
private val logger = Logger("AddressesRepository")
