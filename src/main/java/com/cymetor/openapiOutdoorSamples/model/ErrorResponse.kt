/*
 * Models an error payload with an optional message and an optional reason code, both defaulting to
 * null so that either may be absent from the decoded JSON via kotlinx.serialization.
 */
package com.cymetor.openapiOutdoorSamples.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ErrorResponse (

    @SerialName(value = "message")
    val message: kotlin.String? = null,

    @SerialName(value = "reason")
    val reason: ErrorResponse.Reason? = null

) {

    /**
     * Values: LAT_LON_REQUIRED,LOCATION_NOT_SUPPORTED,ILLEGAL_ARGUMENT,UNKNOWN,FORBIDDEN,UNAUTHORIZED,BAD_REQUEST
     */
    @Serializable
    public enum class Reason(public val value: kotlin.String) {
        /**
         * Each SerialName equals the constant's value, so the serialized string and the value
         * property always agree.
         */
        @SerialName(value = "LAT_LON_REQUIRED") LAT_LON_REQUIRED("LAT_LON_REQUIRED"),
        @SerialName(value = "LOCATION_NOT_SUPPORTED") LOCATION_NOT_SUPPORTED("LOCATION_NOT_SUPPORTED"),
        @SerialName(value = "ILLEGAL_ARGUMENT") ILLEGAL_ARGUMENT("ILLEGAL_ARGUMENT"),
        @SerialName(value = "UNKNOWN") UNKNOWN("UNKNOWN"),
        @SerialName(value = "FORBIDDEN") FORBIDDEN("FORBIDDEN"),
        @SerialName(value = "UNAUTHORIZED") UNAUTHORIZED("UNAUTHORIZED"),
        @SerialName(value = "BAD_REQUEST") BAD_REQUEST("BAD_REQUEST");
    }

}
