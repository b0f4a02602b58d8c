package com.cymetor.openapiOutdoorSamples.ktor.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Base of the generated API classes: builds the URL from baseUrl, the path and the query, sends the
 * request and returns the raw response for the API method to wrap.
 *
 * Auth names are accepted but hold no credential here: the bearer header is added by the
 * TokenInterceptor plugin that httpClientConfig installs.
 */
open class ApiClient(private val baseUrl: String) {

    private lateinit var client: HttpClient

    constructor(
        baseUrl: String,
        httpClientEngine: HttpClientEngine?,
        httpClientConfig: ((HttpClientConfig<*>) -> Unit)? = null,
        jsonSerializer: Json,
    ) : this(baseUrl) {
        val clientConfig: HttpClientConfig<*>.() -> Unit = {
            install(ContentNegotiation) { json(jsonSerializer) }
            httpClientConfig?.invoke(this)
        }
        client = httpClientEngine?.let { HttpClient(it, clientConfig) } ?: HttpClient(clientConfig)
    }

    constructor(baseUrl: String, httpClient: HttpClient) : this(baseUrl) {
        client = httpClient
    }

    companion object {
        val JSON_DEFAULT: Json = Json {
            ignoreUnknownKeys = true
        }
    }

    /**
     * The API's calls are GETs, so no body is sent.
     */
    @Suppress("UNUSED_PARAMETER")
    protected suspend fun request(
        requestConfig: RequestConfig<*>,
        body: Any? = null,
        authNames: List<String>,
    ): HttpResponse = client.request {
        url {
            takeFrom(baseUrl)
            appendPathSegments(requestConfig.path.trimStart('/').split('/'))
            requestConfig.query.forEach { (name, values) -> parameters.appendAll(name, values) }
        }
        method = HttpMethod.parse(requestConfig.method.name)
        requestConfig.headers.forEach { (name, value) -> header(name, value) }
    }
}
