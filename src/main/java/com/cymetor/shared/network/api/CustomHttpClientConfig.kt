/*
 * Builds the configuration block that a Ktor client applies when it is created. It sets the user
 * agent, gzip, JSON, logging, a socket timeout, and default device and language headers. A
 * validator raises Unauthorized on a 401 and logs the body of other failed responses. Exceptions
 * from failed responses go to an optional caller callback. A token interceptor is installed last
 * when one is supplied. Calling invoke only returns the block, and nothing runs until a client
 * applies it.
 */
package com.cymetor.shared.network.api

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json

internal object CustomHttpClientConfig {
    /**
     * The validator and the exception handler share this logger; the logging plugin writes through
     * its own HttpClient logger instead.
     */
    private val logger: Logger = Logger("HttpClientConfig")

    /**
     * expectSuccess makes every non-2xx response fail the call. Ktor runs that check before the
     * validator below, so a 401 is turned into Unauthorized by the last exception handler.
     */
    operator fun invoke(
        callExceptionHandler: (suspend (Throwable) -> Unit)? = null,
        tokenInterceptorFeature: TokenInterceptor.Feature? = null,
    ): HttpClientConfig<*>.() -> Unit = {
        expectSuccess = true

        install(UserAgent) {
            agent = userAgent()
        }

        install(ContentEncoding) {
            gzip()
        }

        install(ContentNegotiation) {
            json()
        }
        install(Logging) {
            val httpLogger = Logger("HttpClient")
            // Each message from Ktor's logging plugin is forwarded to the app logger at info
            // severity.
            logger = object : io.ktor.client.plugins.logging.Logger {
                override fun log(message: String) {
                    httpLogger.info(message)
                }
            }
            level = LogLevel.INFO
        }

        install(HttpTimeout) {
            socketTimeoutMillis = SOCKET_TIMEOUT
        }

        install(DefaultRequest) {
            header("X-Device-OSVersion", userOsVersion())
            // The platform tag becomes hyphenated, so en_GB turns into en-GB. With no system
            // language, the header falls back to en-US.
            val language = Platform.systemLanguage()?.replace('_', '-') ?: "en-US"
            header("Accept-Language", language)
        }

        HttpResponseValidator {
            validateResponse { response ->
                when {
                    // A 401 is raised as Unauthorized here, before the success check and the
                    // failure logging below.
                    response.status == HttpStatusCode.Unauthorized -> {
                        throw Unauthorized
                    }

                    response.status.isSuccess() -> {
                        return@validateResponse
                    }

                    else -> {
                        // Other non-success statuses are only logged here, with the whole body
                        // read as text; this branch itself does not throw.
                        logger.error(
                            LogMessage(
                                "Request failed.",
                                mapOf("response_body" to response.bodyAsText())
                            )
                        )
                    }
                }
            }
            if (callExceptionHandler != null) {
                // The body is logged only for client and server response exceptions. Other
                // exceptions skip the logging but still reach the callback.
                handleResponseExceptionWithRequest { exception, _ ->
                    val response = (exception as? ClientRequestException)?.response
                        ?: (exception as? ServerResponseException)?.response
                    response?.let {
                        logger.error(
                            LogMessage(
                                "Request failed with an exception.",
                                mapOf("exception" to it.bodyAsText())
                            ),
                            throwable = exception
                        )
                    }
                    callExceptionHandler(exception)
                }
            }
            // Registered last, so it runs before the handler above.
            handleResponseExceptionWithRequest { exception, _ ->
                if ((exception as? ClientRequestException)?.response?.status == HttpStatusCode.Unauthorized) throw Unauthorized
            }
        }

        if (tokenInterceptorFeature != null) {
            // Installed after all other plugins, and skipped entirely when no feature is passed.
            install(tokenInterceptorFeature)
        }
    }
}
