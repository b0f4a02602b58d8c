// Stands in, for the stand-in server, for the Pegasus samples API (PEGASUS_SAMPLES_BASE_URI: sync config and
// sample upload), the device config REST API (CONFIG_REST_BASE_URI: initial/secure config exchange and
// datapath), the air purifier's config websocket (CONFIG_BASE_URI, /v1/accounts/{a}/devices/{sn}/config),
// the outdoor samples API's pollen forecast (OUTDOOR_SAMPLES_BASE_URI) and the storage links the cloud hands
// out (firmware download, log upload). Uploaded sample batches are stored as sent; those of Home (gen. 2)
// monitors are also decoded into the device's samples (RavenSampleUploads.kt).
package com.cymetor.stubserver

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.put
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.security.MessageDigest
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** The bytes of an OctetByteArray body: sent as a JSON hex string by the generated clients, or raw. */
fun octets(raw: ByteArray): ByteArray {
    val text = runCatching { raw.decodeToString().trim() }.getOrDefault("")
    val hex = text.removeSurrounding("\"")
    return if (text.startsWith("\"") && hex.length % 2 == 0 && hex.all { it in "0123456789abcdefABCDEF" }) {
        hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
    } else raw
}

fun Route.pegasusRoutes(st: CloudState) {
    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/samples/sync-config", st) {
        val d = device
        val type = st.typeOf(d)
        val config = type?.syncConfig ?: fail(HttpStatusCode.BadRequest, "UNSUPPORTED_PLATFORM")
        obj("configType" to config, "start" to d.syncPointer, "uploadBatchSize" to type.uploadBatchSize)
    }
    authed(HttpMethod.Post, "/accounts/{accountId}/devices/{serialNumber}/samples", st) {
        val d = device
        val data = octets(bytes())
        if (data.isEmpty()) fail(HttpStatusCode.BadRequest, "EMPTY_BATCH")
        d.uploads.add(Upload(st.now(), data.size, data.joinToString("") { "%02x".format(it) }))
        if (d.type == "RAVEN_RADON") {
            d.samples += decodeRavenUpload(data).filter { s -> d.samples.none { it.t == s.t } }
            d.samples.sortBy { it.t }
        }
        d.syncPointer = st.now()
        obj("latestPointer" to d.syncPointer)
    }
}

/**
 * Config-based devices fetch an initial config, acknowledge it, then fetch the secure config and
 * acknowledge that; a datapath change (PUT config) makes a new secure config due. The configs are the
 * device's desired settings as JSON behind a 4-byte stage tag.
 */
fun Route.configRestRoutes(st: CloudState) {
    fun configBytes(d: Device, tag: String): ByteArray =
        (tag + obj("serialNumber" to d.serialNumber, "desired" to d.desiredConfig, "connectivity" to d.desiredConnectivity).toString()).toByteArray()

    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/config/initial", st) {
        val d = device
        d.configStage = "INITIAL_SENT"
        configBytes(d, "CFG0")
    }
    authed(HttpMethod.Get, "/accounts/{accountId}/devices/{serialNumber}/config", st) {
        val d = device
        if (d.configStage !in setOf("INITIAL_ACKED", "SECURE_SENT", "DONE")) fail(HttpStatusCode.FailedDependency)
        d.configStage = "SECURE_SENT"
        call.response.header("X-Delay", "0")
        configBytes(d, "CFG1")
    }
    authed(HttpMethod.Put, "/accounts/{accountId}/devices/{serialNumber}/config-ack", st) {
        val d = device
        if (octets(bytes()).isEmpty()) fail(HttpStatusCode.BadRequest)
        d.configStage = when (d.configStage) {
            "INITIAL_SENT" -> "INITIAL_ACKED"
            "SECURE_SENT" -> "DONE"
            else -> fail(HttpStatusCode.RequestTimeout)
        }
        Unit
    }
    authed(HttpMethod.Put, "/accounts/{accountId}/devices/{serialNumber}/config", st) {
        val d = device
        val body = body()
        listOf("smartlinkRegion", "connectivityMode", "dataPath").forEach { k -> body.str(k)?.let { d.desiredConfig[k] = it } }
        if (d.configStage == "DONE") d.configStage = "INITIAL_ACKED"
        Unit
    }
}

private val purifierSessions = mutableMapOf<String, MutableSet<DefaultWebSocketServerSession>>()

/** The purifier's config: on connect and after every change, each open session of the device gets it whole. */
fun Route.airPurifierSocket(st: CloudState) {
    webSocket("/v1/accounts/{accountId}/devices/{serialNumber}/config") {
        val user = st.userOfBearer(call.request.headers[HttpHeaders.Authorization])
        val serial = call.parameters["serialNumber"]!!
        val device = st.lock.withLock {
            runCatching { user?.let { st.deviceOf(st.accountOf(it, call.parameters["accountId"]!!), serial) } }.getOrNull()
        }
        if (device?.purifier == null) return@webSocket close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "no such purifier"))
        val sessions = synchronized(purifierSessions) { purifierSessions.getOrPut(serial) { mutableSetOf() }.also { it.add(this) } }
        try {
            send(Frame.Text(st.lock.withLock { device.purifier.toString() }))
            for (frame in incoming) {
                if (frame !is Frame.Text) continue
                val request = runCatching { CloudStandIn.JSON.parseToJsonElement(frame.readText()).jsonObject }.getOrNull() ?: continue
                val config = st.lock.withLock {
                    val changes = request.filterValues { it !is kotlinx.serialization.json.JsonNull }
                    // A fan speed set by hand puts the purifier in manual mode.
                    val mode = if ("fanSpeed" in changes && "mode" !in changes) mapOf("mode" to js("MANUAL")) else emptyMap()
                    device.purifier = JsonObject(device.purifier!! + changes + mode)
                    device.purifier.toString()
                }
                synchronized(purifierSessions) { sessions.toList() }.forEach { runCatching { it.send(Frame.Text(config)) } }
            }
        } finally {
            synchronized(purifierSessions) { sessions.remove(this) }
        }
    }
}

fun Route.outdoorRoutes(st: CloudState) {
    authed(HttpMethod.Get, "/pollen/forecast", st) {
        val lat = query("lat")?.toDoubleOrNull() ?: fail(HttpStatusCode.BadRequest, "LAT_LON_REQUIRED")
        val lng = query("lng")?.toDoubleOrNull() ?: fail(HttpStatusCode.BadRequest, "LAT_LON_REQUIRED")
        val days = (query("days")?.toIntOrNull() ?: 5).coerceIn(1, 14)
        val today = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(st.now()), ZoneOffset.UTC)
        obj("lat" to lat, "lng" to lng, "days" to (0 until days).map { i ->
            val date = today.plusDays(i.toLong())
            // The seasons are seeded for the north; the south has them half a year later.
            val doy = (date.dayOfYear + if (lat < 0) 182 else 0) % 365
            val plants = st.seed.pollen.map { p ->
                val distance = minOf(kotlin.math.abs(doy - p.peakDay), 365 - kotlin.math.abs(doy - p.peakDay))
                p to (p.peak * (1 - distance.toDouble() / p.halfWidthDays)).coerceAtLeast(0.0).toInt()
            }
            // The day as the instant it starts (UTC), which the app's converter parses.
            obj("date" to date.atStartOfDay(ZoneOffset.UTC).toInstant().toString(), "conditions" to plants.groupBy { it.first.type }.map { (type, ps) ->
                val value = ps.maxOf { it.second }
                obj("type" to type, "inSeason" to (value > 0), "value" to value,
                    "healthRecommendations" to ps.filter { it.second > 0 }.map { it.first.advice }.filter { it.isNotEmpty() }.distinct(),
                    "plants" to ps.map { (p, v) -> obj("plant" to p.plant, "inSeason" to (v > 0), "value" to v) })
            })
        })
    }
}

/** Firmware images and log uploads behind the presigned links handed out by app API 2. */
fun Route.transferRoutes(st: CloudState) {
    get("/downloads/firmware/{type}/{chip}/{version}") {
        val p = call.parameters
        val path = "/downloads/firmware/${p["type"]}/${p["chip"]}/${p["version"]}"
        val fw = st.seed.firmware[p["type"]]?.firstOrNull { it.chip == p["chip"] && it.version == p["version"] }
        if (fw == null || !st.presignValid(path, call.request.queryParameters["expires"], call.request.queryParameters["sig"])) {
            return@get call.respond(HttpStatusCode.Forbidden, "")
        }
        // The image: a SHA-256 chain over its name, as long as the catalogue says, under a TI OAD image header.
        val out = java.io.ByteArrayOutputStream()
        var block = path.toByteArray()
        while (out.size() < fw.size) {
            block = MessageDigest.getInstance("SHA-256").digest(block)
            out.write(block)
        }
        call.respondBytes(oadImage(out.toByteArray().copyOf(fw.size), fw.version), ContentType.Application.OctetStream)
    }
    put("/uploads/logs/{accountId}/{filename}") {
        val path = "/uploads/logs/${call.parameters["accountId"]}/${call.parameters["filename"]}"
        if (!st.presignValid(path, call.request.queryParameters["expires"], call.request.queryParameters["sig"])) {
            return@put call.respond(HttpStatusCode.Forbidden, "")
        }
        val text = call.receiveText()
        st.lock.withLock {
            val account = st.accounts.firstOrNull { it.id == call.parameters["accountId"] }
            st.users.firstOrNull { it.id == account?.userId }?.logs?.put(call.parameters["filename"]!!, text)
        }
        call.respond(HttpStatusCode.OK, "")
    }
}

/**
 * [image] under a TI OAD image header: image id, CRC-32 (at 8, over the bytes from 12 on), BIM and header
 * version, image length (at 24), software version (at 32: major, minor, patch, 0), header length, then one
 * contiguous-image segment (at 44) with the image's length as payload. Numbers low byte first.
 */
fun oadImage(image: ByteArray, version: String): ByteArray {
    fun le(value: Long, at: Int, n: Int) = (0 until n).forEach { image[at + it] = (value shr (8 * it)).toByte() }
    "OADIMG01".toByteArray().copyInto(image, 0)
    image[12] = 3
    image[13] = 1
    le(image.size.toLong(), 24, 4)
    version.split('.').take(3).forEachIndexed { i, part -> image[32 + i] = part.toInt().toByte() }
    image[35] = 0
    le(52, 40, 2)
    image[44] = 1
    le(image.size.toLong() - 44, 48, 4)
    le(java.util.zip.CRC32().apply { update(image, 12, image.size - 12) }.value, 8, 4)
    return image
}
