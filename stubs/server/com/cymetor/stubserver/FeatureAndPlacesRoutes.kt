// Stands in, for the stand-in server, for the hosted feature-toggle service (the Unleash frontend API the app's
// feature flags read) and for Google's Places service (address search and place details), serving the "toggles"
// and "addresses" of seed.json to the client stand-ins in stubs/lib (io.getunleash.android.DefaultUnleash,
// com.google.android.libraries.places.api.Places). Installed through CloudStandIn.extraRoutes. Not the real services.
package com.cymetor.stubserver

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject

fun Route.featureAndPlacesRoutes(st: CloudState) {
    val addresses = (st.seed.addresses as? JsonArray).orEmpty().map { it.jsonObject }

    // The toggles, by the proxy URL's path (/<instance>/api/frontend); the context comes as query parameters.
    get("/{instance}/api/frontend") {
        call.respond(obj("toggles" to (st.seed.toggles as? JsonArray ?: JsonArray(emptyList()))))
    }

    // The addresses every word of whose input begins a word of their full text, in seed order.
    get("/places/autocomplete") {
        val input = words(call.request.queryParameters["input"].orEmpty())
        val found = if (input.isEmpty()) emptyList() else addresses.filter { a ->
            val text = words(a.str("fullText").orEmpty())
            input.all { w -> text.any { it.startsWith(w) } }
        }
        call.respond(obj("predictions" to found.map {
            obj("placeId" to it.str("placeId"), "fullText" to it.str("fullText"),
                "primaryText" to it.str("primaryText"), "secondaryText" to it.str("secondaryText"))
        }))
    }

    // One address's details; its country (the last part of the full text) as an address component with the
    // ISO code as short name.
    get("/places/details") {
        val a = addresses.firstOrNull { it.str("placeId") == call.request.queryParameters["placeId"] }
        if (a == null) {
            call.respond(HttpStatusCode.NotFound, obj("reason" to "place_not_found"))
            return@get
        }
        val country = a.str("fullText").orEmpty().substringAfterLast(",").trim()
        val code = Locale.getISOCountries().firstOrNull { Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(country, true) }
        call.respond(obj(
            "placeId" to a.str("placeId"), "name" to a.str("primaryText"), "address" to a.str("fullText"),
            "lat" to a.num("lat"), "lng" to a.num("lng"),
            "addressComponents" to listOf(obj("name" to country, "shortName" to code, "types" to listOf("country"))),
        ))
    }
}

private fun words(text: String): List<String> = text.lowercase().split(Regex("""[^\p{L}\p{N}]+""")).filter { it.isNotEmpty() }
