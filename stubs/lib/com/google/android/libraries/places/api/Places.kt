// Stands in for the Google Places SDK's entry point (com.google.android.libraries.places.api.Places; the served
// Places 6.x lacks the calls the app makes, and Google's service can't be had). The client it makes asks the
// replacement server of stubs/server (FeatureAndPlacesRoutes.kt), on the host and port BuildKonfig's base URIs
// name, for address predictions (GET /places/autocomplete?input=) and place details (GET /places/details?placeId=),
// on a thread of its own; the tasks complete with the server's answer, or fail on an HTTP or I/O error.
package com.google.android.libraries.places.api

import android.content.Context
import com.cymetor.shared.config.BuildKonfig
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Keeps the key given to initialize and hands it to each client that createClient makes;
 * createClient fails until initialize has run, and both calls ignore their context, unlike the
 * SDK, which uses it.
 */
object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun createClient(context: Context): PlacesClient =
        StandInPlacesClient(checkNotNull(apiKey) { "Places must be initialized first." })
}

private class StandInPlacesClient(private val apiKey: String) : PlacesClient {
    private val worker = Executors.newCachedThreadPool { Thread(it, "places").apply { isDaemon = true } }

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> =
        Tasks.call(worker) {
            val body = get("autocomplete", "input" to request.query, request.sessionToken)
            FindAutocompletePredictionsResponse(body.getValue("predictions").jsonArray.map { it.jsonObject }.map {
                AutocompletePrediction(it.text("placeId"), it.text("fullText"), it.text("primaryText"), it.text("secondaryText"))
            })
        }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> =
        Tasks.call(worker) {
            val p = get("details", "placeId" to request.placeId, request.sessionToken)
            val fields = request.placeFields
            FetchPlaceResponse(
                Place(
                    name = p.text("name").takeIf { Place.Field.NAME in fields },
                    address = p.text("address").takeIf { Place.Field.ADDRESS in fields },
                    latLng = LatLng(p.num("lat"), p.num("lng")).takeIf { Place.Field.LAT_LNG in fields },
                    addressComponents = AddressComponents(p.getValue("addressComponents").jsonArray.map { it.jsonObject }.map {
                        AddressComponent(it.text("name"), it["shortName"]?.jsonPrimitive?.content, it.getValue("types").jsonArray.map { t -> t.jsonPrimitive.content })
                    }).takeIf { Place.Field.ADDRESS_COMPONENTS in fields },
                )
            )
        }

    private fun get(path: String, param: Pair<String, String>, token: AutocompleteSessionToken?): JsonObject {
        val query = listOfNotNull(param, token?.let { "sessiontoken" to it.toString() }, "key" to apiKey)
            .joinToString("&") { "${it.first}=${URLEncoder.encode(it.second, "UTF-8")}" }
        val server = URI(BuildKonfig.APP_API_BASE_URI)
        val connection = URL("${server.scheme}://${server.rawAuthority}/places/$path?$query").openConnection() as HttpURLConnection
        try {
            // A non-OK answer or an I/O error fails the task with an IOException, whereas the
            // SDK's tasks fail with an ApiException that carries a status code.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for /places/$path")
            return Json.parseToJsonElement(connection.inputStream.bufferedReader().use { it.readText() }).jsonObject
        } finally {
            connection.disconnect()
        }
    }

    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content
    private fun JsonObject.num(key: String): Double = getValue(key).jsonPrimitive.double
}
