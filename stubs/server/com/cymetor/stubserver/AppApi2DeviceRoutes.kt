// Stands in for app API 2's device side (APP_API_2_BASE_URI) for the stand-in server: device metadata,
// current values, availability and pairing, setup, connectivity, unpairing, samples, sleep schedule and
// sleep conditions, screen (insight) and notification settings, radon advice and firmware versions, all
// computed from the devices and samples the server holds. Not the real service.
package com.cymetor.stubserver

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private val MAC = Regex("^([0-9A-Fa-f]{2}[:-]?){5}[0-9A-Fa-f]{2}$")

fun Route.appApi2DeviceRoutes(st: CloudState) {
    authed(HttpMethod.Get, "/accounts/{accountId}/metadata/devices", st) {
        val hubs = st.devicesOf(account).filter { it.isActingAsAHub && !st.isOffline(it) }
        obj("devices" to st.devicesOf(account).mapNotNull { d ->
            val segment = st.activeSegment(d) ?: return@mapNotNull null
            val offline = st.isOffline(d)
            obj(
                "isOffline" to offline,
                "serialNumber" to d.serialNumber,
                "setupNecessary" to d.setupNecessary,
                "connectivityMode" to d.connectivity,
                "connectivityMetaData" to obj(
                    "desiredConnectivityMode" to d.desiredConnectivity?.let { obj("connectivity" to it, "updatedAt" to iso(d.desiredAt)) },
                    "reportedConnectivityMode" to obj("connectivity" to d.connectivity, "updatedAt" to iso(d.connectivityAt)),
                ),
                "deviceType" to d.type,
                "firmware" to d.firmware,
                "isActingAsAHub" to d.isActingAsAHub,
                "location" to st.locationOf(d)?.json(),
                "segment" to obj("started" to iso(segment.started), "name" to segment.name, "measurementStarted" to iso(segment.started)),
                "hasSmartLinkConnectivityIssue" to (if (d.connectivity == "SMARTLINK" && offline)
                    obj("reason" to if (hubs.isEmpty()) "NO_ACTIVE_HUB" else "HAS_ACTIVE_HUB") else null),
            )
        })
    }

    authed(HttpMethod.Get, "/accounts/{accountId}/devices/current-values", st) {
        val hourly = query("includeHourlyAverages") == "true"
        val virtual = query("includeVirtualSensors") == "true"
        val lta = query("includeRadonLTA") == "true"
        val now = st.now()
        obj("devices" to st.devicesOf(account).mapNotNull { d ->
            val latest = d.samples.lastOrNull() ?: return@mapNotNull null
            val types = st.sensorsOf(d).filter { virtual || it !in VIRTUAL } +
                (if (lta && "RADON_SHORT_TERM_AVG" in st.sensorsOf(d)) listOf("RADON_LONG_TERM_AVG") else emptyList())
            obj("serialNumber" to d.serialNumber, "latestSample" to latest.t * 1000, "sensorValues" to types.map { type ->
                val v = if (type == "RADON_LONG_TERM_AVG") st.average(d, "RADON_SHORT_TERM_AVG", now - 365 * 86400L) else latest.values[type]
                obj(
                    "unit" to st.unit(user, type), "type" to type,
                    "value" to v?.let { st.display(user, type, it) },
                    "airRating" to v?.let { st.rating(type, it) },
                    "daysUntilCalibrated" to st.daysUntilCalibrated(d, type),
                    "hourlyAverages" to (if (hourly) st.buckets(st.samples(d, now - 86400, now), type, now - 86400, 3600)
                        .map { obj("start" to iso(it.t), "value" to st.display(user, type, it.avg)) } else null),
                )
            })
        })
    }

    authed(HttpMethod.Post, "/system/device-availability", st) {
        val body = body()
        val serial = body.str("serialNumber") ?: fail(HttpStatusCode.BadRequest)
        val type = st.typeForSerial(serial) ?: fail(HttpStatusCode.BadRequest, "NOT_CONSUMER_DEVICE")
        val taken = st.devices.any { it.serialNumber == serial && it.accountId != null }
        val start = parseTime(body.str("segmentStart"))
        obj(
            "result" to when {
                taken -> "SUPPORT_REQUIRED"
                st.seed.deviceTypes.getValue(type).checkCode -> "CHECK_CODE_REQUIRED"
                else -> "SERIAL_NUMBER_AND_MAC_ONLY"
            },
            "segmentStartAccepted" to (start != null && start <= st.now()),
        )
    }

    authed(HttpMethod.Post, "/accounts/{accountId}/devices", st) {
        val body = body()
        val serial = body.str("serialNumber") ?: fail(HttpStatusCode.BadRequest)
        val locationId = body.str("locationId")
        if (st.locations.none { it.id == locationId && it.accountId == account.id }) fail(HttpStatusCode.Forbidden, "NO_ACCESS_TO_LOCATION")
        if (!MAC.matches(body.str("mac") ?: "")) fail(HttpStatusCode.BadRequest, "INVALID_MAC_ADDRESS")
        val type = st.typeForSerial(serial) ?: fail(HttpStatusCode.BadRequest, "NOT_CONSUMER_DEVICE")
        if (st.seed.deviceTypes.getValue(type).checkCode && body.str("checkCode").isNullOrBlank()) {
            fail(HttpStatusCode.BadRequest, "CHECK_CODE_MUST_BE_INCLUDED")
        }
        val known = st.devices.firstOrNull { it.serialNumber == serial }
        if (known?.accountId != null) fail(HttpStatusCode.Conflict, "DEVICE_ALREADY_REGISTERED")
        val d = known ?: Device(serial, type, body.str("mac")!!).also { st.devices.add(it) }
        d.accountId = account.id
        d.setupNecessary = body.bool("isSetupNecessary") ?: false
        body.str("connectivityMode")?.let { d.connectivity = it; d.connectivityAt = st.now() }
        val start = parseTime(body.str("segmentStart"))?.takeIf { it <= st.now() } ?: st.now()
        st.segments.add(Segment(st.newId("seg"), serial, account.id, body.str("roomName") ?: serial, locationId!!, started = start))
        obj("message" to "SUCCESS")
    }

    authed(HttpMethod.Put, "/accounts/{accountId}/devices/{serialNumber}/setup", st) {
        val d = device
        val body = body()
        body.bool("isSetupNecessary")?.let { d.setupNecessary = it }
        body.str("wifiSetup")?.let { d.wifiSetup = it }
        body.str("fwUpgradeSetup")?.let { d.fwUpgradeSetup = it }
        obj("isSetupNecessary" to d.setupNecessary, "wifiSetup" to d.wifiSetup, "fwUpgradeSetup" to d.fwUpgradeSetup)
    }

    authed(HttpMethod.Put, "/accounts/{accountId}/devices/{serialNumber}/connectivity", st) {
        val d = device
        d.desiredConnectivity = body().str("desiredConnectivity") ?: fail(HttpStatusCode.BadRequest)
        d.desiredAt = st.now()
        Unit
    }

    authed(HttpMethod.Delete, "/accounts/{accountId}/devices/{serialNumber}/desired-configuration", st) {
        val d = device
        if (d.desiredConnectivity == null && d.desiredConfig.isEmpty()) fail(HttpStatusCode.NotFound, "CONFIGURATION_NOT_FOUND")
        d.desiredConnectivity = null
        d.desiredConfig.clear()
        "OK"
    }

    authed(HttpMethod.Delete, "/accounts/{accountId}/devices/{serialNumber}", st) {
        val d = device
        st.activeSegment(d)?.ended = st.now()
        d.accountId = null
        d.selectedInsights = null
        d.notifications.clear()
        d.sleepSchedule = null
        "OK"
    }

    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/samples", st) {
        val d = device
        val until = parseTime(query("until")) ?: st.now()
        val since = parseTime(query("since")) ?: (until - 86400)
        val segments = st.segments.filter {
            it.serialNumber == d.serialNumber && it.accountId == account.id && it.started <= until && (it.ended ?: st.now()) >= since &&
                (query("segmentFilter") != "ACTIVE" || it.ended == null)
        }
        val samples = st.samples(d, since, until).filter { s -> segments.any { s.t >= it.started && s.t <= (it.ended ?: st.now()) } }
        val seconds = resolutionSeconds(query("resolution"))
        obj(
            "sensorValues" to st.sensorsOf(d).map { type ->
                obj(
                    "unit" to st.unit(user, type), "type" to type,
                    "thresholds" to st.boundaries(user, type).map { (v, level) -> obj("value" to v, "level" to level) },
                    "values" to st.buckets(samples, type, since, seconds).map { b ->
                        obj("timestamp" to iso(b.t), "value" to st.display(user, type, b.avg), "high" to st.display(user, type, b.high),
                            "low" to st.display(user, type, b.low), "thresholdLevel" to st.level(type, b.avg))
                    },
                )
            },
            "segments" to segments.map {
                obj("started" to iso(it.started), "ended" to iso(it.ended ?: until), "measurementStarted" to iso(it.started))
            },
        )
    }

    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule", st) {
        device.sleepSchedule?.let { obj("sleepSchedule" to it) } ?: HttpStatusCode.NoContent
    }
    authed(HttpMethod.Put, "/accounts/{accountId}/devices/{serialNumber}/sleep/schedule", st) {
        val d = device
        val days = body()["sleepSchedule"]?.jsonArray ?: fail(HttpStatusCode.BadRequest)
        days.forEach { day ->
            val o = day.jsonObject
            if (o.num("day")?.toInt() !in 0..7 || o.num("beginHour")?.toInt() !in 0..23 || o.num("endHour")?.toInt() !in 0..23) {
                fail(HttpStatusCode.BadRequest)
            }
        }
        d.sleepSchedule = days
        Unit
    }
    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/sleep/condition", st) {
        val d = device
        val end = parseTime(query("endTime")) ?: st.now()
        val begin = parseTime(query("beginTime")) ?: (end - 8 * 3600)
        st.sleepCondition(user, d, begin, end) ?: HttpStatusCode.NoContent
    }

    authed(HttpMethod.Get, "/config/accounts/{accountId}/devices/{serialNumber}/screen", st) {
        val d = device
        val screens = st.screensOf(d)
        obj("insightOptions" to st.seed.insightOptions, "supportedNumberOfInsights" to screens,
            "selectedInsights" to (d.selectedInsights ?: JsonArray((0 until screens).map { i ->
                obj("screenIndex" to i, "insights" to listOfNotNull(st.seed.insightOptions.getOrNull(i)?.jsonObject?.str("id")))
            })))
    }
    authed(HttpMethod.Patch, "/config/accounts/{accountId}/devices/{serialNumber}/screen", st) {
        val d = device
        val known = st.seed.insightOptions.mapNotNull { it.jsonObject.str("id") }.toSet()
        val selected = body()["selectedInsights"]?.jsonArray ?: fail(HttpStatusCode.BadRequest)
        val valid = selected.all { s ->
            val o = s.jsonObject
            (o["screenIndex"]?.jsonPrimitive?.int ?: -1) in 0 until st.screensOf(d) &&
                o["insights"]?.jsonArray.orEmpty().all { it.jsonPrimitive.content in known }
        }
        if (valid) d.selectedInsights = selected
        obj("result" to if (valid) "OK" else "FAILURE")
    }

    fun Ctx.notificationSettings(d: Device) = obj("default" to st.sensorsOf(d).filter { st.seed.thresholds.containsKey(it) }.map { type ->
        val triggers = st.boundaries(user, type).filter { it.second != "NORMAL" }
        obj("enabled" to (d.notifications[type] ?: true), "sensorType" to type, "thresholdLevel" to triggers.lastOrNull()?.second,
            "triggers" to triggers.map { (v, level) -> obj("value" to v, "sensorUnit" to st.unit(user, type), "thresholdLevel" to level) })
    })
    authed(HttpMethod.Get, "/config/accounts/{accountId}/devices/{serialNumber}/notifications", st) { notificationSettings(device) }
    authed(HttpMethod.Post, "/config/accounts/{accountId}/devices/{serialNumber}/notifications", st) {
        val d = device
        body()["notifications"]?.jsonArray.orEmpty().forEach { n ->
            val o = n.jsonObject
            val type = o.str("sensorType") ?: fail(HttpStatusCode.BadRequest)
            if (type !in st.sensorsOf(d)) fail(HttpStatusCode.BadRequest)
            d.notifications[type] = o.bool("enabled") ?: true
        }
        notificationSettings(d)
    }

    authed(HttpMethod.Get, "/diagnostics-advice/{sensorType}", st) {
        val type = if (param("sensorType").lowercase() == "radon") "RADON_SHORT_TERM_AVG" else fail(HttpStatusCode.NotFound)
        val mine = st.accounts.filter { it.userId == user.id }.map { it.id }
        val locationId = query("locationId")
        obj("devices" to st.devices.filter { it.accountId in mine && type in st.sensorsOf(it) }.mapNotNull { d ->
            val loc = st.locationOf(d)?.takeIf { locationId == null || it.id == locationId } ?: return@mapNotNull null
            st.radonAdvice(user, d, loc, type)
        })
    }

    authed(HttpMethod.Post, "/accounts/{accountId}/firmware/{serialNumber}", st) {
        val d = device
        val body = body()
        body["chips"]?.jsonArray?.let { reported -> d.firmware = reported.map { it.jsonObject } }
        // A type without firmware in the catalogue has none due.
        val available = st.seed.firmware[d.type].orEmpty()
        // Only the chips the device reports at a version older than the newest one need updating.
        val reported = body["chips"]?.jsonArray?.map { it.jsonObject }.orEmpty()
        val due = available.filter { fw -> reported.any { it.str("chip") == fw.chip && olderVersion(it.str("version"), fw.version) } }
        obj("chips" to due.map { obj("version" to it.version, "chip" to it.chip) }, "bundleId" to body.str("bundleId"))
    }
    authed(HttpMethod.Get, "/v2/accounts/{accountId}/firmware/{serialNumber}/binary/{chip}", st) {
        val d = device
        val fw = st.seed.firmware[d.type]?.firstOrNull { it.chip == param("chip") } ?: fail(HttpStatusCode.NotFound, "FIRMWARE_CHANNEL_NOT_FOUND")
        obj("presignedUrl" to st.presign(origin(), "/downloads/firmware/${d.type}/${fw.chip}/${fw.version}"))
    }
}

/** Whether dotted version [a] is older than [b], part by part as numbers. */
fun olderVersion(a: String?, b: String): Boolean {
    val x = a?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    return x.zip(y).firstOrNull { it.first != it.second }?.let { it.first < it.second } ?: (x.size < y.size)
}

fun CloudState.typeForSerial(serial: String): String? =
    seed.deviceTypes.entries.firstOrNull { it.value.serialPrefix.split(",").any(serial::startsWith) }?.key

fun CloudState.screensOf(d: Device): Int = typeOf(d)?.screens ?: 0

/** Sleep conditions of one night from the samples: how long each sensor stayed out of its good range. */
fun CloudState.sleepCondition(user: User, d: Device, begin: Long, end: Long): JsonObject? {
    val night = samples(d, begin, end)
    if (night.isEmpty()) return null
    val types = sensorsOf(d).filter { seed.thresholds.containsKey(it) && it !in VIRTUAL }
    val details = mutableListOf<JsonObject>()
    val summaries = mutableListOf<JsonObject>()
    val others = mutableListOf<JsonObject>()
    val worstRatings = mutableListOf<String?>()
    for (type in types) {
        val rated = night.mapNotNull { s -> s.values[type]?.let { s.t to rating(type, it) } }
        if (rated.isEmpty()) continue
        val bad = rated.filter { it.second != "GOOD" }
        val name = type.lowercase().replace('_', ' ')
        if (bad.isEmpty()) {
            others.add(obj("sensorType" to type, "description" to "The $name stayed in the good range.", "time" to iso(rated.first().first)))
            continue
        }
        val share = 100 * bad.size / rated.size
        val worst = worst(bad.map { it.second })
        worstRatings.add(worst)
        summaries.add(obj("sensorType" to type, "title" to "$name out of range", "description" to "The $name was out of its good range $share% of the night."))
        details.add(obj("sensorType" to type, "title" to "$name ${if (worst == "POOR") "poor" else "fair"}",
            "description" to "From ${iso(bad.first().first)}, the $name left its good range.", "isDisruptor" to (worst == "POOR"),
            "time" to iso(bad.first().first)))
    }
    val overall = worst(worstRatings)
    val zone = java.time.ZoneOffset.UTC
    return obj(
        "beginHour" to java.time.Instant.ofEpochSecond(begin).atZone(zone).hour,
        "endHour" to java.time.Instant.ofEpochSecond(end).atZone(zone).hour,
        "nightSummaries" to summaries, "sleepConditionDetails" to details, "otherSleepConditions" to others,
        "nightGlobalSummary" to obj(
            "severity" to when (overall) { "POOR" -> "red"; "FAIR" -> "yellow"; else -> "green" },
            "description" to when (overall) { "POOR" -> "Some conditions disturbed your sleep."; "FAIR" -> "Conditions were fair."; else -> "Good conditions all night." },
        ),
    )
}

/** Radon advice for one device: its last week's average against the thresholds, and the trend against the week before. */
fun CloudState.radonAdvice(user: User, d: Device, loc: Location, type: String): JsonObject {
    val now = now()
    val week = 7 * 86400L
    val segment = activeSegment(d)
    val thisWeek = average(d, type, now - week, now)
    val lastWeek = average(d, type, now - 2 * week, now - week)
    val hoursWithData = samples(d, now - week, now).map { it.t / 3600 }.distinct().size
    val expectedHours = minOf(168L, (now - (segment?.started ?: now)) / 3600).coerceAtLeast(1)
    val gaps = hoursWithData < expectedHours * 0.9
    fun gapLevel(from: Long, to: Long): String {
        val share = samples(d, from, to).map { it.t / 3600 }.distinct().size / 168.0
        return if (share >= 0.9) "NO_GAPS" else if (share >= 0.5) "PARTIAL_GAPS" else "SIGNIFICANT_GAPS"
    }
    val content = thisWeek?.let { v ->
        val rating = rating(type, v) ?: "GOOD"
        obj(
            "state" to rating, "value" to display(user, type, v), "sensorUnit" to unit(user, type),
            "title" to "Radon is ${rating.lowercase()}",
            "diagnostics" to "The average over the last 7 days is ${display(user, type, v)}.",
            "advice" to if (rating == "GOOD") listOf("Keep measuring.") else listOf("Air out the home more often.", "Consider radon mitigation."),
            "articles" to seed.radonArticles,
            "recentTrend" to lastWeek?.let { p ->
                val pr = rating(type, p) ?: "GOOD"
                obj("title" to "Weekly trend", "description" to if (v < p) "Radon went down." else "Radon went up or stayed the same.",
                    "partialGapsText" to "Some data is missing.", "significantGapsText" to "Much data is missing.",
                    "previousPeriod" to display(user, type, p), "previousPeriodRating" to pr,
                    "currentPeriod" to display(user, type, v), "currentPeriodRating" to rating,
                    "previousPeriodElement" to obj("value" to display(user, type, p), "rating" to pr, "dataGaps" to gapLevel(now - 2 * week, now - week)),
                    "currentPeriodElement" to obj("value" to display(user, type, v), "rating" to rating, "dataGaps" to gapLevel(now - week, now)),
                    "period" to "WEEK")
            },
        )
    }
    return obj(
        "serialNumber" to d.serialNumber, "deviceName" to (segment?.name ?: d.serialNumber), "locationId" to loc.id, "locationName" to loc.name,
        "daysSinceCreated" to ((now - (segment?.started ?: now)) / 86400).toInt(), "hasError" to (thisWeek == null), "anomaly" to false,
        "dataGaps" to obj("hasDataGaps" to gaps, "insightCardText" to if (gaps) "Some data is missing." else "",
            "detailsPageText" to if (gaps) "The device did not send data for some hours this week." else ""),
        "daysSinceUpdated" to d.samples.lastOrNull()?.let { ((now - it.t) / 86400).toInt() },
        "content" to content,
    )
}
