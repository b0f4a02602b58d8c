// Stands in for the cloud's data: users, accounts, homes, devices, segments, samples and settings, held in
// memory for the stand-in server (CloudStandIn.kt), seeded from stubs/server/seed.json, changed as the app
// calls. Not the real service's storage or rules.
package com.cymetor.stubserver

import io.ktor.http.HttpStatusCode
import java.io.File
import java.security.SecureRandom
import java.time.Instant
import java.time.OffsetDateTime
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

@Serializable
class Seed(
    val users: List<User>,
    val accounts: List<Account>,
    val locations: List<Location>,
    val deviceTypes: Map<String, DeviceTypeDef>,
    val devices: List<Device>,
    val segments: List<Segment>,
    /** SensorType → ranges in the base unit (CELSIUS, BECQUEREL, HECTOPASCAL, ...), lowest first. */
    val thresholds: Map<String, List<Range>>,
    /** DeviceType → the newest firmware per chip. */
    val firmware: Map<String, List<FirmwareDef>> = emptyMap(),
    /** RfRegion → its countries, Wi-Fi region and TX power. */
    val rfRegions: Map<String, RegionDef> = emptyMap(),
    val system: JsonObject = JsonObject(emptyMap()),
    val referralProgram: JsonObject = JsonObject(emptyMap()),
    val insightOptions: JsonArray = JsonArray(emptyList()),
    val pollen: List<Plant> = emptyList(),
    val offlineAfterSeconds: Long = 7200,
    val accessTokenSeconds: Long = 3600,
    val refreshTokenSeconds: Long = 30L * 24 * 3600,
    /** For the feature-toggle routes (Unleash replacement), installed through CloudStandIn.extraRoutes. */
    val toggles: JsonElement = JsonNull,
    /** For the address routes (Places replacement), installed through CloudStandIn.extraRoutes. */
    val addresses: JsonElement = JsonNull,
    /** SensorType → days the sensor calibrates after a measurement (segment) starts. */
    val calibrationDays: Map<String, Int> = emptyMap(),
    /** Education articles the radon advice links to. */
    val radonArticles: JsonArray = JsonArray(emptyList()),
) {
    companion object {
        const val DEFAULT = "stubs/server/seed.json"

        fun load(path: String? = null): Seed =
            CloudStandIn.JSON.decodeFromString(serializer(), File(path ?: System.getProperty("cymetor.seed", DEFAULT)).readText())
    }
}

@Serializable
class User(
    val id: String,
    var email: String,
    var name: String,
    val supportUserHash: String,
    val units: MutableMap<String, String> = mutableMapOf("tempUnit" to "C", "radonUnit" to "BQ", "pressureUnit" to "HPA"),
    var consents: List<JsonObject>? = null,
    var referralCode: String? = null,
    var referralDismissed: Boolean = false,
    val notificationTokens: MutableSet<String> = mutableSetOf(),
    val logs: MutableMap<String, String> = mutableMapOf(),
)

@Serializable
class Account(val id: String, val userId: String, var country: String? = null, val isConsumerAccount: Boolean = true)

@Serializable
class Location(val id: String, val accountId: String, var name: String, var address: String? = null, var coordinate: JsonObject? = null)

@Serializable
class DeviceTypeDef(
    /** The serial numbers' first digits; several, comma-separated, where the type has regional variants. */
    val serialPrefix: String,
    val sensors: List<String>,
    val airRating: List<String> = emptyList(),
    val syncConfig: String? = null,
    val uploadBatchSize: Long = 100,
    val checkCode: Boolean = false,
    /** Screens whose insights the user picks (0 = no screen). */
    val screens: Int = 0,
)

@Serializable
class Segment(
    val id: String,
    val serialNumber: String,
    val accountId: String,
    var name: String,
    var locationId: String,
    val startedAgo: Long = 0,
    var started: Long = 0,
    var ended: Long? = null,
)

@Serializable
class Sample(val ago: Long = 0, var t: Long = 0, val values: Map<String, Double>)

@Serializable
class Upload(val at: Long, val size: Int, val hex: String)

@Serializable
class Device(
    val serialNumber: String,
    val type: String,
    val mac: String,
    var accountId: String? = null,
    var setupNecessary: Boolean = false,
    var wifiSetup: String? = null,
    var fwUpgradeSetup: String? = null,
    var connectivity: String = "BLE",
    var connectivityAt: Long = 0,
    var desiredConnectivity: String? = null,
    var desiredAt: Long = 0,
    var isActingAsAHub: Boolean = false,
    var battery: Int? = null,
    var firmware: List<JsonObject> = emptyList(),
    val samples: MutableList<Sample> = mutableListOf(),
    var selectedInsights: JsonArray? = null,
    val notifications: MutableMap<String, Boolean> = mutableMapOf(),
    var sleepSchedule: JsonArray? = null,
    var purifier: JsonObject? = null,
    var syncPointer: Long = 0,
    val desiredConfig: MutableMap<String, String> = mutableMapOf(),
    var configStage: String = "NONE",
    val uploads: MutableList<Upload> = mutableListOf(),
)

@Serializable
class Range(val from: Double? = null, val to: Double? = null, val rating: String)

@Serializable
class FirmwareDef(val chip: String, val version: String, val size: Int = 4096)

@Serializable
class RegionDef(val countries: List<String>, val wifiRegion: String, val txPower: Int = 0)

@Serializable
class Plant(val plant: String, val type: String, val peakDay: Int, val halfWidthDays: Int, val peak: Int, val advice: String = "")

/** A sensor: its app-API-2 type and unit, and its app-API (v1) type and unit, in the base unit. */
class SensorDef(val type: String, val unit: String, val ngType: String, val ngUnit: String)

val SENSORS: Map<String, SensorDef> = listOf(
    SensorDef("RADON_SHORT_TERM_AVG", "BECQUEREL", "radonShortTermAvg", "bq"),
    SensorDef("RADON_LONG_TERM_AVG", "BECQUEREL", "unsupported", "bq"),
    SensorDef("TEMP", "CELSIUS", "temp", "c"),
    SensorDef("HUMIDITY", "PERCENT", "humidity", "pct"),
    SensorDef("CO2", "PARTS_PER_MILLION", "co2", "ppm"),
    SensorDef("VOC", "PARTS_PER_BILLION", "voc", "ppb"),
    SensorDef("PRESSURE", "HECTOPASCAL", "pressure", "hpa"),
    SensorDef("PM1", "MICRO_GRAM_PER_CUBIC", "pm1", "mgpc"),
    SensorDef("PM2_5", "MICRO_GRAM_PER_CUBIC", "pm25", "mgpc"),
    SensorDef("PM10", "MICRO_GRAM_PER_CUBIC", "pm10", "mgpc"),
    SensorDef("MOLD", "RISK_INDEX", "mold", "riskIndex"),
    SensorDef("VIRUS_RISK", "RISK_INDEX", "virusRisk", "riskIndex"),
    SensorDef("LUX", "LUX", "lux", "lx"),
).associateBy { it.type }

fun iso(t: Long): String = Instant.ofEpochSecond(t).toString()

fun parseTime(s: String?): Long? = s?.let {
    runCatching { Instant.parse(it).epochSecond }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(it).toEpochSecond() }.getOrNull()
        ?: it.toLongOrNull()
}

/** Seconds per bucket for a resolution name; 0 = every sample. */
fun resolutionSeconds(name: String?): Long = when (name?.uppercase()) {
    "HOUR", "HOURLY" -> 3600
    "FOUR_HOURS" -> 4 * 3600
    "DAY", "DAILY" -> 86400
    "THREE_DAYS" -> 3 * 86400
    "WEEK", "WEEKLY" -> 7 * 86400
    else -> 0
}

class Bucket(val t: Long, val avg: Double, val high: Double, val low: Double)

class Code(val userId: String, val redirectUri: String?, val expires: Long)

class Session(val userId: String, var refreshJti: String, var revoked: Boolean = false, var previousJti: String? = null, var previousUntil: Long = 0)

class CloudState(val seed: Seed, val clock: () -> Long = { System.currentTimeMillis() / 1000 }) {
    val lock = Mutex()
    val users = seed.users.toMutableList()
    val accounts = seed.accounts.toMutableList()
    val locations = seed.locations.toMutableList()
    val devices = seed.devices.toMutableList()
    val segments = seed.segments.toMutableList()
    val codes = mutableMapOf<String, Code>()
    val sessions = mutableMapOf<String, Session>()
    val tokens = Tokens(ByteArray(32).also { SecureRandom().nextBytes(it) })
    var accessTokenSeconds = seed.accessTokenSeconds
    private var counter = 0

    init {
        // Seed times are "seconds ago", so the seeded devices are current whenever the server starts.
        val now = clock()
        segments.forEach { it.started = now - it.startedAgo }
        devices.forEach { d ->
            d.samples.forEach { it.t = now - it.ago }
            d.samples.sortBy { it.t }
            d.connectivityAt = now
            d.syncPointer = d.samples.lastOrNull()?.t ?: 0
        }
    }

    fun now(): Long = clock()

    fun newId(prefix: String): String = "$prefix-${now().toString(36)}${(++counter).toString().padStart(3, '0')}"

    // ---- who may see what ----

    fun userOfBearer(header: String?): User? {
        val claims = tokens.verify(header?.removePrefix("Bearer ")?.trim() ?: return null, now()) ?: return null
        if (claims["typ"]?.jsonPrimitive?.content != "access") return null
        val session = sessions[claims["sid"]?.jsonPrimitive?.content] ?: return null
        if (session.revoked) return null
        return users.firstOrNull { it.id == session.userId }
    }

    fun accountOf(user: User, id: String): Account {
        val account = accounts.firstOrNull { it.id == id } ?: fail(HttpStatusCode.NotFound)
        if (account.userId != user.id) fail(HttpStatusCode.Forbidden)
        return account
    }

    fun deviceOf(account: Account, serial: String): Device =
        devices.firstOrNull { it.serialNumber == serial && it.accountId == account.id }
            ?: fail(HttpStatusCode.NotFound, "NOT_OWNED_BY_THIS_ACCOUNT")

    fun devicesOf(account: Account): List<Device> = devices.filter { it.accountId == account.id }

    /** Days left of the sensor's calibration in the device's current measurement; null once calibrated. */
    fun daysUntilCalibrated(d: Device, type: String): Int? {
        val days = seed.calibrationDays[type] ?: return null
        val started = activeSegment(d)?.started ?: return null
        return (days - ((now() - started) / 86400).toInt()).takeIf { it > 0 }
    }

    fun activeSegment(d: Device): Segment? = segments.lastOrNull { it.serialNumber == d.serialNumber && it.accountId == d.accountId && it.ended == null }

    fun locationOf(d: Device): Location? = activeSegment(d)?.let { s -> locations.firstOrNull { it.id == s.locationId } }

    fun typeOf(d: Device): DeviceTypeDef? = seed.deviceTypes[d.type]

    fun sensorsOf(d: Device): List<String> = typeOf(d)?.sensors ?: d.samples.flatMap { it.values.keys }.distinct()

    fun isOffline(d: Device): Boolean = (d.samples.lastOrNull()?.t ?: 0) < now() - seed.offlineAfterSeconds

    // ---- ratings and units ----

    fun range(type: String, baseValue: Double): Range? = seed.thresholds[type]?.firstOrNull {
        (it.from == null || baseValue >= it.from) && (it.to == null || baseValue < it.to)
    }

    /** GOOD, FAIR or POOR, from the thresholds; null when the sensor has none. */
    fun rating(type: String, baseValue: Double): String? = range(type, baseValue)?.rating

    /** The threshold level (NORMAL, LOW_WARN, LOW, HIGH_WARN, HIGH, UNKNOWN) of a value: below or above the good range. */
    fun level(type: String, baseValue: Double): String {
        val r = range(type, baseValue) ?: return "UNKNOWN"
        if (r.rating == "GOOD") return "NORMAL"
        val good = seed.thresholds[type]?.firstOrNull { it.rating == "GOOD" }
        val below = good?.from != null && baseValue < good.from
        return if (below) (if (r.rating == "POOR") "LOW" else "LOW_WARN") else (if (r.rating == "POOR") "HIGH" else "HIGH_WARN")
    }

    /** The threshold boundaries: each range's lower bound with the level that starts there. */
    fun boundaries(user: User, type: String): List<Pair<Double, String>> =
        seed.thresholds[type].orEmpty().mapNotNull { r -> r.from?.let { display(user, type, it) to level(type, it) } }

    fun display(user: User, type: String, base: Double): Double = when {
        type == "TEMP" && user.units["tempUnit"] == "F" -> base * 9 / 5 + 32
        type.startsWith("RADON") && user.units["radonUnit"] == "PCI" -> base / 37
        type == "PRESSURE" && user.units["pressureUnit"] == "INHG" -> base * 0.02953
        else -> base
    }.let { Math.round(it * 100) / 100.0 }

    fun unit(user: User, type: String): String = when {
        type == "TEMP" && user.units["tempUnit"] == "F" -> "FAHRENHEIT"
        type.startsWith("RADON") && user.units["radonUnit"] == "PCI" -> "PICOCURIE"
        type == "PRESSURE" && user.units["pressureUnit"] == "INHG" -> "INCHES_OF_MERCURY"
        else -> SENSORS[type]?.unit ?: "UNSUPPORTED"
    }

    fun ngUnit(user: User, type: String): String = when (unit(user, type)) {
        "FAHRENHEIT" -> "f"
        "PICOCURIE" -> "pci"
        "INCHES_OF_MERCURY" -> "inhg"
        else -> SENSORS[type]?.ngUnit ?: "unsupported"
    }

    fun isUserSelectedUnit(type: String): Boolean = type == "TEMP" || type == "PRESSURE" || type.startsWith("RADON")

    // ---- samples ----

    fun samples(d: Device, from: Long, to: Long): List<Sample> = d.samples.filter { it.t in from..to }

    /** Per bucket of `seconds` (0 = each sample) from `from`: average, high and low of one sensor. */
    fun buckets(samples: List<Sample>, type: String, from: Long, seconds: Long): List<Bucket> =
        samples.mapNotNull { s -> s.values[type]?.let { s.t to it } }
            .groupBy { (t, _) -> if (seconds <= 0) t else from + (t - from) / seconds * seconds }
            .map { (t, vs) -> vs.map { it.second }.let { Bucket(t, it.average(), it.max(), it.min()) } }
            .sortedBy { it.t }

    fun average(d: Device, type: String, from: Long, to: Long = now()): Double? =
        samples(d, from, to).mapNotNull { it.values[type] }.takeIf { it.isNotEmpty() }?.average()
}
