package com.cymetor.openapiConfig.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

/**
 * Decodes a response body, as the type it was made for or as a type given per call.
 */
interface BodyProvider<out T> {
    suspend fun body(response: HttpResponse): T

    suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V
}
