package com.cymetor.openapiApp2.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

/**
 * The casts are unchecked, so a type that does not match T only fails where the result is used.
 */
@Suppress("UNCHECKED_CAST")
class TypedBodyProvider<T>(private val type: TypeInfo) : BodyProvider<T> {
    override suspend fun body(response: HttpResponse): T = response.call.body(type) as T

    override suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V = response.call.body(type) as V
}
