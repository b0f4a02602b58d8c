package com.cymetor.openapiConfig.ktor.infrastructure

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.reflect.typeInfo
import kotlinx.serialization.json.Json

/**
 * Base of the generated API classes: builds the URL from baseUrl, the path and the query, sends the
 * request and wraps the response so that its body is decoded as R.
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
     * T is the body's type and R the response's; PUT carries the body, GET sends none.
     */
    protected suspend inline fun <T, reified R> request(
        requestConfig: RequestConfig,
        body: T,
        authNames: List<String>,
    ): HttpResponse<R> = HttpResponse(send(requestConfig, body, authNames), TypedBodyProvider(typeInfo<R>()))

    /**
     * The body is serialized as JSON by the client's ContentNegotiation.
     */
    protected suspend inline fun <T, reified R> jsonRequest(
        requestConfig: RequestConfig,
        body: T,
        authNames: List<String>,
    ): HttpResponse<R> = HttpResponse(
        send(requestConfig, body, authNames, ContentType.Application.Json),
        TypedBodyProvider(typeInfo<R>()),
    )

    @PublishedApi
    @Suppress("UNUSED_PARAMETER")
    internal suspend fun send(
        requestConfig: RequestConfig,
        body: Any?,
        authNames: List<String>,
        contentType: ContentType? = null,
    ): io.ktor.client.statement.HttpResponse = client.request {
        url {
            takeFrom(baseUrl)
            appendPathSegments(requestConfig.path.trimStart('/').split('/'))
            requestConfig.query.forEach { (name, values) -> parameters.appendAll(name, values) }
        }
        method = HttpMethod.parse(requestConfig.method.name)
        requestConfig.headers.forEach { (name, value) -> header(name, value) }
        if (requestConfig.method == RequestMethod.PUT) {
            contentType?.let { contentType(it) }
            setBody(body)
        }
    }
}
