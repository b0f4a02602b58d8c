/*
 * Turns Ktor client-side HTTP errors (4xx) into AppApiError by reading the response body as an
 * ErrorResponse. Every other throwable is rethrown as is, so the handler never returns normally.
 */
package com.cymetor.shared.network.api

import com.cymetor.openapiApp.model.ErrorResponse

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException

public class AppApiCallExceptionHandler : suspend (Throwable) -> Unit {
    override suspend operator fun invoke(cause: Throwable) {
        when (cause) {
            is ClientRequestException -> {
                val response: ErrorResponse = cause.response.body()
                throw AppApiError(errorResponse = response)
            }
            else -> throw cause
        }
    }
}
