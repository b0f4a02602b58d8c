package com.cymetor.openapiApp2.ktor.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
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
     * PUT, POST and PATCH carry the body; the other methods send none.
     */
    protected suspend fun request(
        requestConfig: RequestConfig<*>,
        body: Any? = null,
        authNames: List<String>,
    ): HttpResponse = send(requestConfig, body, authNames)

    /**
     * The form that names its types: T is the config's body type and R the response type the
     * caller reads from the raw response it gets back.
     */
    @JvmName("requestTyped")
    protected suspend fun <R, T> request(
        requestConfig: RequestConfig<T>,
        body: Any? = null,
        authNames: List<String>,
    ): HttpResponse = send(requestConfig, body, authNames)

    /**
     * The body is serialized as JSON by the client's ContentNegotiation.
     */
    protected suspend fun jsonRequest(
        requestConfig: RequestConfig<*>,
        body: Any? = null,
        authNames: List<String>,
    ): HttpResponse = send(requestConfig, body, authNames, ContentType.Application.Json)

    @JvmName("jsonRequestTyped")
    protected suspend fun <R, T> jsonRequest(
        requestConfig: RequestConfig<T>,
        body: Any? = null,
        authNames: List<String>,
    ): HttpResponse = send(requestConfig, body, authNames, ContentType.Application.Json)

    @Suppress("UNUSED_PARAMETER")
    private suspend fun send(
        requestConfig: RequestConfig<*>,
        body: Any?,
        authNames: List<String>,
        contentType: ContentType? = null,
    ): HttpResponse = client.request {
        url {
            takeFrom(baseUrl)
            appendPathSegments(requestConfig.path.trimStart('/').split('/'))
            requestConfig.query.forEach { (name, value) ->
                if (value is Iterable<*>) value.forEach { parameters.append(name, "$it") } else parameters.append(name, "$value")
            }
        }
        method = HttpMethod.parse(requestConfig.method.name)
        requestConfig.headers.forEach { (name, value) -> header(name, value) }
        if (requestConfig.method in listOf(RequestMethod.PUT, RequestMethod.POST, RequestMethod.PATCH)) {
            contentType?.let { contentType(it) }
            setBody(body)
        }
    }
}
