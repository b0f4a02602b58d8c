/*
 * Plain data holding a LocationFailureResponse; unlike AppApiError, it is not a Throwable.
 */
package com.cymetor.shared.network.api

import com.cymetor.openapiApp2.model.LocationFailureResponse

public data class DeleteLocationError(val errorResponse: LocationFailureResponse)
