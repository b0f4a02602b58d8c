package com.cymetor.openapiConfig.ktor.infrastructure

import io.ktor.http.isSuccess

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
}
