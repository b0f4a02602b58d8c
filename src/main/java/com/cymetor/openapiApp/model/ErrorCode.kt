package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: unknownError,invalidRequest,checkCodeMustBeIncluded,invalidCheckCode,invalidSerialNumberOrMac,locationNotFound,notConsumerDevice,deviceAlreadyRegistered,supportRequired,deviceNotFound,invalidTimeBoundaries,deviceTokenInvalidOrMissing
 */
@Serializable
enum class ErrorCode(val value: kotlin.String) {
    /**
     * SerialName sets the JSON text, while value drives toString and encode; both must stay equal,
     * or the two paths disagree.
     */
    @SerialName("unknown_error") UNKNOWN_ERROR("unknown_error"),
    @SerialName("invalid_request") INVALID_REQUEST("invalid_request"),
    @SerialName("check_code_must_be_included") CHECK_CODE_MUST_BE_INCLUDED("check_code_must_be_included"),
    @SerialName("invalid_check_code") INVALID_CHECK_CODE("invalid_check_code"),
    @SerialName("invalid_serial_number_or_mac") INVALID_SERIAL_NUMBER_OR_MAC("invalid_serial_number_or_mac"),
    @SerialName("location_not_found") LOCATION_NOT_FOUND("location_not_found"),
    @SerialName("not_consumer_device") NOT_CONSUMER_DEVICE("not_consumer_device"),
    @SerialName("device_already_registered") DEVICE_ALREADY_REGISTERED("device_already_registered"),
    @SerialName("support_required") SUPPORT_REQUIRED("support_required"),
    @SerialName("device_not_found") DEVICE_NOT_FOUND("device_not_found"),
    @SerialName("invalid_time_boundaries") INVALID_TIME_BOUNDARIES("invalid_time_boundaries"),
    @SerialName("device_token_invalid_or_missing") DEVICE_TOKEN_INVALID_OR_MISSING("device_token_invalid_or_missing");

    /**
     * Override [toString()] to avoid using the enum variable name as the value, and instead use
     * the actual value defined in the API spec file.
     *
     * This solves a problem when the variable name and its value are different, and ensures that
     * the client sends the correct enum values to the server always.
     */
    override fun toString(): String = value

    /**
     * encode returns null for anything that is not an ErrorCode, including strings.
     */
    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is ErrorCode) "$data" else null

        /**
         * Returns a valid [ErrorCode] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): ErrorCode? = data?.let {
          // Matching ignores case, so "Device_Not_Found" lowercases to "device_not_found" and
          // yields DEVICE_NOT_FOUND; null input gives null.
          val normalizedData = "$it".lowercase()
          // An ErrorCode argument matches itself directly; unmatched input, such as "not_a_code",
          // gives null.
          values().firstOrNull { code ->
            it == code || normalizedData == "$code".lowercase()
          }
        }
    }
}
