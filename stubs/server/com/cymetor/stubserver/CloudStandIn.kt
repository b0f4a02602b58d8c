// Stands in for the app's cloud: the OAuth2 sign-in pages and token service, the accounts API, the app
// API, app API 2, the Pegasus samples API, the device config REST API and websocket, and the outdoor
// samples API. A small Ktor server on 127.0.0.1 with in-memory state
// seeded from stubs/server/seed.json; no real credential is checked or needed. Not the real service.
package com.cymetor.stubserver

import com.cymetor.shared.config.BuildKonfig
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.request.receiveChannel
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.utils.io.toByteArray
import java.net.URI
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/**
 * The server. `start(port)` (default: BuildKonfig's port; 0 = a free port) listens on 127.0.0.1 and returns
 * the base URL; each API is served under the path of its BuildKonfig base URI, and [settings] gives, for
 * the base URL, the value every BuildKonfig base URI would need to reach it. Routes added to [extraRoutes]
 * before the server is made (feature toggles, address data) are installed beside the others.
 */
class CloudStandIn(
    val state: CloudState = CloudState(Seed.load()),
    private val extra: List<Route.(CloudState) -> Unit> = extraRoutes.toList(),
) {
    private var server: EmbeddedServer<*, *>? = null
    lateinit var baseUrl: String
        private set

    fun start(port: Int = PORT): String {
        val s = embeddedServer(CIO, host = HOST, port = port) {
            install(ContentNegotiation) { json(JSON) }
            install(WebSockets)
            routing {
                route(PREFIXES.getValue("OAUTH2_BASE_URI")) { signInRoutes(state) }
                route(PREFIXES.getValue("ACCOUNTS_API_BASE_URI")) { accountsRoutes(state) }
                route(PREFIXES.getValue("APP_API_BASE_URI")) { appApiRoutes(state) }
                route(PREFIXES.getValue("APP_API_2_BASE_URI")) { appApi2Routes(state) }
                route(PREFIXES.getValue("PEGASUS_SAMPLES_BASE_URI")) { pegasusRoutes(state) }
                route(PREFIXES.getValue("CONFIG_REST_BASE_URI")) { configRestRoutes(state) }
                route(PREFIXES.getValue("OUTDOOR_SAMPLES_BASE_URI")) { outdoorRoutes(state) }
                airPurifierSocket(state)
                transferRoutes(state)
                extra.forEach { it(state) }
            }
        }.start(wait = false)
        server = s
        val actual = runBlocking { s.engine.resolvedConnectors().first().port }
        baseUrl = "http://$HOST:$actual"
        return baseUrl
    }

    fun stop() {
        server?.stop(100, 1000)
        server = null
    }

    /** BuildKonfig name → value for this running server. */
    fun settings(): Map<String, String> = settings(baseUrl)

    companion object {
        const val HOST = "127.0.0.1"

        /** The path of each BuildKonfig base URI; every API sits under its own, since their paths collide. */
        val PREFIXES: Map<String, String> = mapOf(
            "OAUTH2_BASE_URI" to BuildKonfig.OAUTH2_BASE_URI,
            "ACCOUNTS_API_BASE_URI" to BuildKonfig.ACCOUNTS_API_BASE_URI,
            "APP_API_BASE_URI" to BuildKonfig.APP_API_BASE_URI,
            "APP_API_2_BASE_URI" to BuildKonfig.APP_API_2_BASE_URI,
            "PEGASUS_SAMPLES_BASE_URI" to BuildKonfig.PEGASUS_SAMPLES_BASE_URI,
            "CONFIG_REST_BASE_URI" to BuildKonfig.CONFIG_REST_BASE_URI,
            "OUTDOOR_SAMPLES_BASE_URI" to BuildKonfig.OUTDOOR_SAMPLES_BASE_URI,
            "APP_BASE_URI" to BuildKonfig.APP_BASE_URI,
            "E_COMMERCE_BASE_URI" to BuildKonfig.E_COMMERCE_BASE_URI,
        ).mapValues { URI(it.value).path }

        /** The port BuildKonfig's base URIs name. */
        val PORT: Int = URI(BuildKonfig.APP_API_2_BASE_URI).port

        /** BuildKonfig name → value for a server at baseUrl (CONFIG_WEBSOCKET_URI: ws://host:port, where the websocket is). */
        fun settings(baseUrl: String): Map<String, String> =
            PREFIXES.mapValues { baseUrl + it.value } + ("CONFIG_BASE_URI" to baseUrl.substringAfter("://")) +
                ("CONFIG_WEBSOCKET_URI" to "ws://" + baseUrl.substringAfter("://"))

        /** Hook for routes kept in other files (feature toggles, address data): add before start. */
        val extraRoutes = mutableListOf<Route.(CloudState) -> Unit>(Route::featureAndPlacesRoutes)

        val JSON = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
    }
}

/** Start command: `CloudStandInKt [port [seed.json]]`; prints every BuildKonfig value it serves. */
fun main(args: Array<String>) {
    val server = CloudStandIn(CloudState(Seed.load(args.getOrNull(1))))
    val base = server.start(args.getOrNull(0)?.toInt() ?: CloudStandIn.PORT)
    server.settings().forEach { (k, v) -> println("$k=$v") }
    println("cloud stand-in listening on $base")
    Thread.currentThread().join()
}

// ---- tokens: HS256 JWTs signed with a key of this server instance ----

class Tokens(private val key: ByteArray) {
    private val b64 = Base64.getUrlEncoder().withoutPadding()

    fun sign(claims: JsonObject): String {
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64.encodeToString(claims.toString().toByteArray())
        return "$head.$body.${b64.encodeToString(mac("$head.$body"))}"
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    fun verify(token: String, nowSeconds: Long): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || !b64.encodeToString(mac("${parts[0]}.${parts[1]}")).equals(parts[2])) return null
        val claims = runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject }
            .getOrNull() ?: return null
        return claims.takeIf { (it["exp"]?.jsonPrimitive?.long ?: 0) > nowSeconds }
    }

    /** A signature for a presigned link. */
    fun sig(text: String): String = b64.encodeToString(mac(text))

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())
}

// ---- small helpers shared by the route files ----

/** A failed call: status and JSON body (the failure model of the API it comes from). */
class Fail(val status: HttpStatusCode, val body: JsonElement = JsonObject(emptyMap())) : Exception(status.toString())

fun fail(status: HttpStatusCode, reason: String? = null): Nothing =
    throw Fail(status, if (reason == null) JsonObject(emptyMap()) else obj("reason" to reason))

/** JSON object from pairs, leaving out nulls (the models default missing fields to null). */
fun obj(vararg kv: Pair<String, Any?>): JsonObject =
    JsonObject(kv.filter { it.second != null }.associate { it.first to js(it.second) })

fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Enum<*> -> JsonPrimitive(v.name)
    is Map<*, *> -> JsonObject(v.entries.filter { it.value != null }.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map(::js))
    else -> error("not JSON: ${v::class}")
}

/** Everything a handler needs: the call, the signed-in user, the state, and lookups that fail as the API would. */
class Ctx(val call: ApplicationCall, val user: User, val st: CloudState) {
    fun param(name: String): String = call.parameters[name] ?: fail(HttpStatusCode.BadRequest)
    fun query(name: String): String? = call.request.queryParameters[name]
    val account: Account get() = st.accountOf(user, param("accountId"))
    val device: Device get() = st.deviceOf(account, param("serialNumber"))
    suspend fun body(): JsonObject = call.receive<JsonObject>()
    suspend fun bytes(): ByteArray = call.receiveChannel().toByteArray()
}

/** A route that needs a valid access token (from TokenInterceptor's bearer header). */
fun Route.authed(method: HttpMethod, path: String, st: CloudState, handler: suspend Ctx.() -> Any?) {
    route(path, method) {
        handle {
            try {
                val user = st.userOfBearer(call.request.headers[HttpHeaders.Authorization])
                    ?: fail(HttpStatusCode.Unauthorized)
                val result = st.lock.withLock { Ctx(call, user, st).handler() }
                when (result) {
                    is HttpStatusCode -> call.respond(result, "")
                    is String -> call.respondText(result, ContentType.Text.Plain)
                    is ByteArray -> call.respondBytes(result, ContentType.Application.OctetStream)
                    is JsonElement -> call.respond(result)
                    is Unit, null -> call.respond(HttpStatusCode.OK, "")
                    else -> call.respond(js(result))
                }
            } catch (f: Fail) {
                call.respond(f.status, f.body)
            }
        }
    }
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
fun JsonObject.num(key: String): Double? = (this[key] as? JsonPrimitive)?.content?.toDoubleOrNull()
