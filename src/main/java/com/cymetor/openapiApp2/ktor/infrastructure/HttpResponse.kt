package com.cymetor.openapiApp2.ktor.infrastructure

import io.ktor.http.isSuccess
import io.ktor.util.reflect.typeInfo

/**
 * A raw ktor response with the provider that decodes its body as T.
 */
open class HttpResponse<T>(
    val response: io.ktor.client.statement.HttpResponse,
    val provider: BodyProvider<T>,
) {
    val status: Int = response.status.value
    val success: Boolean = response.status.isSuccess()

    suspend fun body(): T = provider.body(response)

    /**
     * Decodes the body as the type the caller names.
     */
    @JvmName("typedBody")
    suspend inline fun <reified V> body(): V = provider.typedBody(response, typeInfo<V>())
}

/**
 * Wraps a raw response so that its body is decoded as T.
 */
inline fun <reified T> io.ktor.client.statement.HttpResponse.wrap(): HttpResponse<T> =
    HttpResponse(this, TypedBodyProvider(typeInfo<T>()))
