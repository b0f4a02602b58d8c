/*
 * Reads a Ktor response body as the type given at construction, via call.body and an unchecked
 * cast.
 */
package com.cymetor.openapiConfig.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

class TypedBodyProvider<out T>(private val type: TypeInfo) : BodyProvider<T> {
    override suspend fun body(response: HttpResponse): T =
        response.call.body(type) as T

    /**
     * Uses the type passed here and ignores the constructor's type.
     */
    override suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V =
        response.call.body(type) as V
}
