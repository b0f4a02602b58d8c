/*
 * Builds a Ktor client configuration block that treats non-success responses as errors, sends a
 * user agent, decodes JSON leniently for both HTTP bodies and WebSocket frames, and logs traffic
 * at INFO. A 401 response throws Unauthorized. When a callback is given, failed 4xx/5xx responses
 * have their body logged before the callback runs. A token interceptor is installed last if one is
 * supplied.
 */
package com.cymetor.shared.network.api

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.KotlinxWebsocketSerializationConverter
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal object CustomWebSocketClientConfig {

    private val logger = Logger("CustomWebSocketClientConfig")
    /**
     * One Json instance serves both content negotiation and the WebSocket converter, so unknown
     * fields and relaxed syntax are tolerated on both paths.
     */
    private val json: Json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    operator fun invoke(
        callExceptionHandler: (suspend (Throwable) -> Unit)? = null,
        tokenInterceptorFeature: TokenInterceptor.Feature? = null
    ): HttpClientConfig<*>.() -> Unit = {
        expectSuccess = true

        install(UserAgent) {
            agent = userAgent()
        }

        install(ContentNegotiation) {
            json(json)
        }

        install(Logging) {
            // This local logger hides the object-level one, so Ktor's request logs go to the
            // "HttpClient" logger.
            val logger = Logger("HttpClient")
            this.logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    logger.info(message)
                }
            }
            level = LogLevel.INFO
        }

        install(WebSockets) {
            // 20 seconds converts to 20000 ms between pings.
            pingIntervalMillis = 20.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
            contentConverter = KotlinxWebsocketSerializationConverter(json)
        }

        HttpResponseValidator {
            validateResponse { response ->
                when (response.status) {
                    // Only 401 is mapped here; other failures fall to expectSuccess.
                    HttpStatusCode.Unauthorized -> throw Unauthorized
                }
            }

            if (callExceptionHandler != null) {
                handleResponseExceptionWithRequest { exception, _ ->
                    val response = when (exception) {
                        is ClientRequestException -> exception.response
                        is ServerResponseException -> exception.response
                        else -> null
                    }
                    // Only client and server response exceptions carry a response, so other errors
                    // skip logging but still reach the callback.
                    response?.let {
                        val body = it.bodyAsText()
                        logger.error(LogMessage("Request failed with an exception.", mapOf("exception" to body)), exception)
                    }
                    callExceptionHandler(exception)
                }
            }
        }

        if (tokenInterceptorFeature != null) {
            install(tokenInterceptorFeature)
        }
    }
}
