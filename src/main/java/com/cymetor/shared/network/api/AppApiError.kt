/*
 * Throwable that wraps a server ErrorResponse and uses its toString as the message.
 */
package com.cymetor.shared.network.api

import com.cymetor.openapiApp.model.ErrorResponse

public data class AppApiError(val errorResponse: ErrorResponse) : Throwable(errorResponse.toString())
