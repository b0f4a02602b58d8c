/*
 * Decodes a response body through its call using the stored TypeInfo, then casts the result to T.
 */
package com.cymetor.openapiOutdoorSamples.ktor.infrastructure

import io.ktor.client.statement.HttpResponse
import io.ktor.util.reflect.TypeInfo

public class TypedBodyProvider<T>(private val type: TypeInfo) : BodyProvider<T> {

    override suspend fun body(response: HttpResponse): T {
        return response.call.body(type) as T
    }

    override suspend fun <V> typedBody(response: HttpResponse, type: TypeInfo): V {
        // Ignores the stored type and decodes with the TypeInfo passed in, so one provider can
        // read other body types.
        return response.call.body(type) as V
    }

}
