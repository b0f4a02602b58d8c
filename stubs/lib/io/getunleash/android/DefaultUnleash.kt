// Stands in for the Unleash Android SDK's DefaultUnleash (io.getunleash.android, not served here). The hosted
// feature-toggle service can't be had, so this client fetches the toggles for its context from the replacement
// server of stubs/server (FeatureAndPlacesRoutes.kt): the path of the configured proxy URL, on the host and port
// BuildKonfig's base URIs name, with the context as query parameters (userId, appName, properties[key]) and the
// client key as Authorization. It fetches on a thread of its own at start (at once unless delayedInitialization),
// on setContext and every polling interval, and answers isEnabled/getVariant from the last toggles fetched. A
// failed fetch keeps the toggles it had. Listeners: ready after the first fetch, state after each change.
package io.getunleash.android

import android.content.Context
import com.cymetor.shared.config.BuildKonfig
import io.getunleash.android.data.UnleashContext
import io.getunleash.android.data.Variant
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener
import io.getunleash.android.events.UnleashStateListener
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class DefaultUnleash(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val unleashConfig: UnleashConfig,
    unleashContext: UnleashContext,
    private val listeners: List<UnleashListener> = emptyList(),
) : Unleash {
    private data class Toggle(val enabled: Boolean, val variant: String)

    @Volatile private var context = unleashContext
    @Volatile private var toggles: Map<String, Toggle> = emptyMap()
    private var ready = false
    private val worker = Executors.newSingleThreadScheduledExecutor { Thread(it, "unleash").apply { isDaemon = true } }

    init {
        if (!unleashConfig.delayedInitialization) start()
    }

    /** Fetches now and then every polling interval. */
    fun start() {
        worker.scheduleWithFixedDelay(::fetch, 0, unleashConfig.pollingIntervalMillis, TimeUnit.MILLISECONDS)
    }

    override fun isEnabled(toggleName: String): Boolean = toggles[toggleName]?.enabled ?: false

    override fun getVariant(toggleName: String): Variant = Variant(toggles[toggleName]?.variant ?: "disabled")

    override fun setContext(context: UnleashContext) {
        this.context = context
        worker.execute(::fetch)
    }

    override fun close() {
        worker.shutdownNow()
    }

    private fun fetch() {
        val fetched = try {
            request(context)
        } catch (e: Exception) {
            return
        }
        val changed = fetched != toggles
        toggles = fetched
        if (!ready) {
            ready = true
            listeners.filterIsInstance<UnleashReadyListener>().forEach { it.onReady() }
        }
        if (changed) listeners.filterIsInstance<UnleashStateListener>().forEach { it.onStateChanged() }
    }

    private fun request(ctx: UnleashContext): Map<String, Toggle> {
        val params = listOfNotNull(ctx.userId?.let { "userId" to it }, "appName" to unleashConfig.appName) +
            ctx.properties.map { "properties[${it.key}]" to it.value }
        val query = params.joinToString("&") { "${enc(it.first)}=${enc(it.second)}" }
        val server = URI(BuildKonfig.APP_API_BASE_URI)
        val url = URL("${server.scheme}://${server.rawAuthority}${URI(unleashConfig.proxyUrl).rawPath}?$query")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Authorization", unleashConfig.clientKey)
            connection.setRequestProperty("Accept", "application/json")
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} from $url")
            val body = Json.parseToJsonElement(connection.inputStream.bufferedReader().use { it.readText() }).jsonObject
            return body.getValue("toggles").jsonArray.map { it.jsonObject }.associate { t ->
                t.getValue("name").jsonPrimitive.content to Toggle(
                    t.getValue("enabled").jsonPrimitive.boolean,
                    (t["variant"] as? JsonObject)?.get("name")?.jsonPrimitive?.content ?: "disabled",
                )
            }
        } finally {
            connection.disconnect()
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
}
