/*
 * Each constant keeps its wire string in value, spelled exactly as its name; kotlinx.serialization
 * encodes the constant by that same name.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Why the server refused a location request.
 */
@Serializable
enum class LocationFailure(val value: kotlin.String) {
    UNAUTHORIZED_OR_INVALID_LOCATION_ID("UNAUTHORIZED_OR_INVALID_LOCATION_ID"),
    INVALID_LOCATION_NAME("INVALID_LOCATION_NAME"),
    INVALID_COORDINATE("INVALID_COORDINATE"),
    LOCATION_IS_NOT_EMPTY("LOCATION_IS_NOT_EMPTY"),
    UNKNOWN_ERROR("UNKNOWN_ERROR")
}
