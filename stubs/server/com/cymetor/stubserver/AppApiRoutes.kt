// Stands in for the app API (APP_API_BASE_URI) for the stand-in server: devices with sensor values per
// timespan, battery level, segments (rename/move a device) and segment sample history, computed from the
// samples the server holds. Errors carry the app API's ErrorResponse{reason} codes. Not the real service.
package com.cymetor.stubserver

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route

private val SPANS = mapOf("24h" to 86400L, "7d" to 7 * 86400L, "30d" to 30 * 86400L, "365d" to 365 * 86400L)

/** Threshold level as the app API spells it (normal, lowWarn, ...). */
fun ngLevel(level: String): String = when (level) {
    "LOW_WARN" -> "lowWarn"
    "HIGH_WARN" -> "highWarn"
    else -> level.lowercase()
}

/** The worst of some GOOD/FAIR/POOR ratings, or null when there is none. */
fun worst(ratings: List<String?>): String? = ratings.filterNotNull().maxByOrNull { listOf("GOOD", "FAIR", "POOR").indexOf(it) }

fun Route.appApiRoutes(st: CloudState) {
    fun Ctx.device1(): Device = st.devicesOf(account).firstOrNull { it.serialNumber == param("serialNumber") }
        ?: fail(HttpStatusCode.NotFound, "device_not_found")

    authed(HttpMethod.Get, "/accounts/{accountId}/devices", st) {
        val span = query("timespan") ?: "latest"
        if (span != "latest" && span !in SPANS) fail(HttpStatusCode.BadRequest, "invalid_request")
        val limit = query("limit")?.toIntOrNull() ?: 100
        val offset = query("offset")?.toIntOrNull() ?: 0
        val list = st.devicesOf(account).mapNotNull { d ->
            val segment = st.activeSegment(d) ?: return@mapNotNull null
            val latest = d.samples.lastOrNull()
            val values = st.sensorsOf(d).associateWith { type ->
                if (span == "latest") latest?.values?.get(type) else st.average(d, type, st.now() - SPANS.getValue(span))
            }
            val airRatingSensors = st.typeOf(d)?.airRating.orEmpty()
            obj(
                "sensorValues" to values.map { (type, v) ->
                    obj("unit" to st.ngUnit(user, type), "type" to (SENSORS[type]?.ngType ?: "unsupported"),
                        "value" to v?.let { st.display(user, type, it) }, "rating" to v?.let { ngLevel(st.level(type, it)) })
                },
                "airRatingSensors" to airRatingSensors.map { SENSORS[it]?.ngType ?: "unsupported" },
                "serialNumber" to d.serialNumber,
                "setupNecessary" to d.setupNecessary,
                "segment" to obj("name" to segment.name),
                "airRating" to (worst(airRatingSensors.map { t -> values[t]?.let { st.rating(t, it) } })?.lowercase() ?: "unknown"),
                "connectivityMode" to d.connectivity.lowercase(),
                "latestSample" to latest?.let { iso(it.t) },
                "actingAsAHub" to d.isActingAsAHub,
                "offline" to st.isOffline(d),
            )
        }
        obj("devices" to list.drop(offset).take(limit), "timespan" to span, "offset" to offset, "limit" to limit)
    }

    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/battery-level", st) {
        obj("batteryLevel" to device1().battery)
    }

    authed(HttpMethod.Get, "/accounts/{accountId}/segments", st) {
        val all = query("showInactive") == "true"
        val limit = query("limit")?.toIntOrNull() ?: 100
        val offset = query("offset")?.toIntOrNull() ?: 0
        val list = st.segments.filter { it.accountId == account.id && (all || it.ended == null) }.map { s ->
            val loc = st.locations.firstOrNull { it.id == s.locationId }
            obj("id" to s.id, "started" to iso(s.started), "serialNumber" to s.serialNumber, "measurementStarted" to iso(s.started),
                "location" to loc?.let { obj("id" to it.id, "name" to it.name, "coordinate" to it.coordinate) })
        }
        obj("segments" to list.drop(offset).take(limit), "limit" to limit, "offset" to offset)
    }

    // Rename a device (its segment's name), move it to another home, or start a new segment for it.
    authed(HttpMethod.Put, "/accounts/{accountId}/segments/{segmentId}", st) {
        val body = body()
        val name = body.str("name") ?: fail(HttpStatusCode.BadRequest, "invalid_request")
        val locationId = body.str("locationId")
        if (locationId != null && st.locations.none { it.id == locationId && it.accountId == account.id }) {
            fail(HttpStatusCode.NotFound, "location_not_found")
        }
        var segment = st.segments.firstOrNull { it.id == param("segmentId") && it.accountId == account.id }
        if (segment == null) {
            val d = st.devicesOf(account).firstOrNull { it.serialNumber == body.str("serialNumber") }
                ?: fail(HttpStatusCode.NotFound, "device_not_found")
            val previous = st.activeSegment(d)
            previous?.ended = st.now()
            segment = Segment(param("segmentId"), d.serialNumber, account.id, name, locationId ?: previous?.locationId
                ?: fail(HttpStatusCode.BadRequest, "location_not_found"), started = st.now()).also { st.segments.add(it) }
        }
        segment.name = name
        locationId?.let { segment.locationId = it }
        obj("name" to segment.name, "started" to iso(segment.started), "locationId" to segment.locationId)
    }

    for ((path, only) in listOf("/segments/{segmentId}/samples" to null, "/segments/{segmentId}/mold-risk-samples" to "MOLD")) {
        authed(HttpMethod.Get, path, st) {
            val mine = st.accounts.filter { it.userId == user.id }.map { it.id }
            val segment = st.segments.firstOrNull { it.id == param("segmentId") && it.accountId in mine }
                ?: fail(HttpStatusCode.NotFound, "device_not_found")
            query("userGroupId")?.let { if (it != segment.accountId) fail(HttpStatusCode.Forbidden) }
            val d = st.devices.firstOrNull { it.serialNumber == segment.serialNumber } ?: fail(HttpStatusCode.NotFound, "device_not_found")
            val from = maxOf(parseTime(query("start")) ?: segment.started, segment.started)
            val to = minOf(parseTime(query("end")) ?: st.now(), segment.ended ?: st.now())
            if (from > to) fail(HttpStatusCode.BadRequest, "invalid_time_boundaries")
            val samples = st.samples(d, from, to)
            val seconds = resolutionSeconds(query("resolution"))
            val types = st.sensorsOf(d).filter { only == null || it == only }
            val perType = types.associateWith { st.buckets(samples, it, from, seconds) }
            // Pages hold pageSize bucket times; the cursor is the first time of the next page.
            val times = perType.values.flatten().map { it.t }.distinct().sorted()
                .filter { t -> query("cursor")?.toLongOrNull()?.let { t >= it } ?: true }
            val page = times.take(query("pageSize")?.toIntOrNull() ?: times.size).toSet()
            val next = times.drop(page.size).firstOrNull()
            obj(
                "data" to obj("sensorValues" to perType.map { (type, buckets) ->
                    val inPage = buckets.filter { it.t in page }
                    obj(
                        "unit" to st.ngUnit(user, type),
                        "type" to (SENSORS[type]?.ngType ?: "unsupported"),
                        "thresholds" to st.boundaries(user, type).map { (v, level) -> obj("type" to ngLevel(level), "value" to v) },
                        "values" to inPage.map { b ->
                            obj("timestamp" to iso(b.t), "value" to st.display(user, type, b.avg), "high" to st.display(user, type, b.high),
                                "low" to st.display(user, type, b.low), "thresholdBreached" to ngLevel(st.level(type, b.avg)))
                        },
                        "average" to inPage.takeIf { it.isNotEmpty() }?.let { st.display(user, type, it.map { b -> b.avg }.average()) },
                    )
                }),
                "cursor" to next?.toString(),
            )
        }
    }
}
