// Stands in for app API 2 (APP_API_2_BASE_URI) for the stand-in server, user side: preferences and units,
// accounts, consents, homes (locations), RF region and account config, thresholds, system info and app
// version, push tokens, referral program and log upload URLs. Device routes are in AppApi2DeviceRoutes.kt.
// Failures carry the app API 2 failure models' reasons. Not the real service.
package com.cymetor.stubserver

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

private val UNITS = mapOf("tempUnit" to setOf("C", "F"), "radonUnit" to setOf("BQ", "PCI"), "pressureUnit" to setOf("HPA", "INHG"))

fun Ctx.origin(): String = "http://${call.request.headers[HttpHeaders.Host]}"

fun Route.appApi2Routes(st: CloudState) {
    appApi2UserRoutes(st)
    appApi2DeviceRoutes(st)
}

private fun Route.appApi2UserRoutes(st: CloudState) {
    authed(HttpMethod.Get, "/me", st) {
        obj("userId" to user.id, "supportUserHash" to user.supportUserHash, "units" to user.units)
    }
    authed(HttpMethod.Post, "/me", st) {
        val units = body()["units"] as? JsonObject ?: JsonObject(emptyMap())
        UNITS.forEach { (key, allowed) ->
            units.str(key)?.let { if (it in allowed) user.units[key] = it else fail(HttpStatusCode.BadRequest) }
        }
        "OK"
    }

    authed(HttpMethod.Get, "/me/accounts", st) {
        obj("accounts" to st.accounts.filter { it.userId == user.id }.map { it.json() })
    }
    authed(HttpMethod.Post, "/me/accounts", st) {
        if (st.accounts.any { it.userId == user.id && it.isConsumerAccount }) fail(HttpStatusCode.Conflict, "HAS_CONSUMER_ACCOUNT_ALREADY")
        Account(st.newId("acc"), user.id, body().str("country")).also { st.accounts.add(it) }.json()
    }
    authed(HttpMethod.Patch, "/me/accounts/{accountId}", st) {
        body().str("country")?.let { account.country = it }
        Unit
    }

    authed(HttpMethod.Get, "/me/accounts/{accountId}/consents", st) {
        account
        user.consents?.let { obj("consents" to it) } ?: HttpStatusCode.NoContent
    }
    authed(HttpMethod.Post, "/me/accounts/{accountId}/consents", st) {
        account
        val body = body()
        val at = body.str("updatedAt") ?: iso(st.now())
        val given = body["consents"]?.jsonArray.orEmpty().map { it.jsonObject }
        val kept = user.consents.orEmpty().filter { old -> given.none { it.str("type") == old.str("type") } }
        user.consents = kept + given.map { obj("type" to it.str("type"), "checked" to (it.bool("checked") ?: false), "updatedAt" to at) }
        Unit
    }

    authed(HttpMethod.Get, "/v2/me/accounts/{accountId}/log", st) {
        val name = query("filename") ?: fail(HttpStatusCode.BadRequest)
        obj("presignedUrl" to st.presign(origin(), "/uploads/logs/${account.id}/$name"))
    }

    // ---- homes ----
    authed(HttpMethod.Get, "/accounts/{accountId}/locations", st) {
        val limit = query("limit")?.toIntOrNull() ?: 100
        val offset = query("offset")?.toIntOrNull() ?: 0
        val mine = st.locations.filter { it.accountId == account.id }
        obj("limit" to limit, "offset" to offset, "data" to mine.drop(offset).take(limit).map { it.json() })
    }
    authed(HttpMethod.Post, "/accounts/{accountId}/locations", st) {
        val body = body()
        val name = body.str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(HttpStatusCode.BadRequest, "INVALID_LOCATION_NAME")
        Location(st.newId("loc"), account.id, name, body.str("address"), checkedCoordinate(body)).also { st.locations.add(it) }.json()
    }
    authed(HttpMethod.Put, "/accounts/{accountId}/locations/{locationId}", st) {
        val location = st.locationOf(account, param("locationId"))
        val body = body()
        body.str("name")?.let { location.name = it.trim().takeIf { n -> n.isNotEmpty() } ?: fail(HttpStatusCode.BadRequest, "INVALID_LOCATION_NAME") }
        body.str("address")?.let { location.address = it }
        checkedCoordinate(body)?.let { location.coordinate = it }
        obj("ok" to true)
    }
    authed(HttpMethod.Delete, "/accounts/{accountId}/locations/{locationId}", st) {
        val location = st.locationOf(account, param("locationId"))
        if (st.segments.any { it.locationId == location.id && it.ended == null }) fail(HttpStatusCode.BadRequest, "LOCATION_IS_NOT_EMPTY")
        st.locations.remove(location)
        obj("message" to "SUCCESS")
    }
    authed(HttpMethod.Get, "/accounts/{accountId}/locations/rf-region", st) {
        val country = account.country ?: fail(HttpStatusCode.NotFound)
        obj("accountCountry" to country, "rfRegion" to (st.regionOf(country)?.second?.countries ?: listOf(country)))
    }
    authed(HttpMethod.Get, "/config/accounts/{accountId}", st) {
        val region = account.country?.let { st.regionOf(it) }
        obj("rfConfig" to obj("rfRegion" to (region?.first ?: "UNSUPPORTED"), "txPower" to region?.second?.txPower,
            "wiFiRegion" to (region?.second?.wifiRegion ?: "UNSUPPORTED")))
    }

    authed(HttpMethod.Get, "/thresholds", st) {
        val virtual = query("includeVirtualSensors") == "true"
        val lta = query("includeRadonLTA") == "true"
        obj("thresholds" to st.seed.thresholds.keys
            .filter { (virtual || it !in VIRTUAL) && (lta || it != "RADON_LONG_TERM_AVG") }
            .map { type ->
                obj("isUserSelectedUnit" to st.isUserSelectedUnit(type), "sensorType" to type, "sensorUnit" to st.unit(user, type),
                    "ranges" to st.seed.thresholds.getValue(type).map { r ->
                        obj("from" to r.from?.let { st.display(user, type, it) }, "to" to r.to?.let { st.display(user, type, it) }, "rating" to r.rating)
                    })
            })
    }

    authed(HttpMethod.Get, "/system/info", st) { obj("stores" to st.seed.system["stores"]) }
    authed(HttpMethod.Get, "/accounts/{accountId}/versions", st) {
        account
        st.seed.system["appVersion"] ?: HttpStatusCode.NoContent
    }

    authed(HttpMethod.Post, "/config/notifications/tokens", st) {
        val token = body().str("token")?.takeIf { it.isNotBlank() } ?: fail(HttpStatusCode.BadRequest, "INVALID_CLIENT")
        user.notificationTokens.add(token)
        obj("result" to "SUCCESS")
    }
    authed(HttpMethod.Post, "/config/notifications/tokens/delete", st) {
        user.notificationTokens.remove(body().str("token"))
        obj("result" to "SUCCESS")
    }

    // ---- referral program: the seeded program, with this user's code (also in its share text) and dismissal ----
    fun Ctx.program(): JsonObject = JsonObject(st.seed.referralProgram + obj(
        "referralId" to "ref-${user.id}", "isDismissed" to user.referralDismissed, "referralCode" to user.referralCode,
        "shareText" to st.seed.referralProgram.str("shareText")?.let { text -> user.referralCode?.let { "$text: $it" } },
    ))
    authed(HttpMethod.Get, "/referrals/program", st) {
        if (st.seed.referralProgram.isEmpty()) HttpStatusCode.NoContent else program()
    }
    authed(HttpMethod.Post, "/referrals/program", st) {
        if (user.referralCode == null) user.referralCode = "REF-" + user.id.hashCode().toUInt().toString(36).uppercase()
        program()
    }
    authed(HttpMethod.Patch, "/referrals/program", st) {
        body().bool("isDismissed")?.let { user.referralDismissed = it }
        program()
    }
}

val VIRTUAL = setOf("MOLD", "VIRUS_RISK")

private fun checkedCoordinate(body: JsonObject): JsonObject? {
    val c = body["coordinate"] as? JsonObject ?: return null
    val lat = c.num("lat")
    val lng = c.num("lng")
    if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) fail(HttpStatusCode.BadRequest, "INVALID_COORDINATE")
    return c
}

fun Account.json(): JsonObject = obj("id" to id, "isConsumerAccount" to isConsumerAccount, "country" to country)

fun Location.json(): JsonObject = obj("id" to id, "name" to name, "address" to address, "coordinate" to coordinate)

fun CloudState.locationOf(account: Account, id: String): Location =
    locations.firstOrNull { it.id == id && it.accountId == account.id } ?: fail(HttpStatusCode.NotFound, "UNAUTHORIZED_OR_INVALID_LOCATION_ID")

fun CloudState.regionOf(country: String): Pair<String, RegionDef>? =
    seed.rfRegions.entries.firstOrNull { country in it.value.countries }?.toPair()

/** A URL for a plain GET/PUT without bearer (as the storage links the cloud hands out), good for an hour. */
fun CloudState.presign(origin: String, path: String): String {
    val expires = now() + 3600
    return "$origin$path?expires=$expires&sig=${tokens.sig("$path:$expires")}"
}

fun CloudState.presignValid(path: String, expires: String?, sig: String?): Boolean =
    expires?.toLongOrNull()?.let { it > now() && tokens.sig("$path:$it") == sig } ?: false
