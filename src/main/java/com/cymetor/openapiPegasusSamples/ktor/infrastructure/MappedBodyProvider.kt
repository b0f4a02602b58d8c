/*
 * Adapts a body provider of S into one of T by passing each decoded body through block.
 */
package com.cymetor.openapiPegasusSamples.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

class MappedBodyProvider<S, T>(
    private val provider: BodyProvider<S>,
    private val block: (S) -> T
): BodyProvider<T> {
    override suspend fun body(response: HttpResponse): T = block(provider.body(response))

    /**
     * Bypasses block: the wrapped provider decodes directly to the requested type.
     */
    override suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V {
        return provider.typedBody(response, type)
    }
}
