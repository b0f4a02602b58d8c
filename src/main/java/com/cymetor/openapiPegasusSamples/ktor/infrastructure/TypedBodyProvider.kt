/*
 * Decodes response bodies with the call's body(type) for a fixed TypeInfo, cast unchecked to T.
 */
package com.cymetor.openapiPegasusSamples.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

class TypedBodyProvider<T>(private val type: TypeInfo): BodyProvider<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun body(response: HttpResponse): T = response.call.body(type) as T

    /**
     * Ignores the stored type and decodes to the one passed in.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V = response.call.body(type) as V
}
