package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization writes the constant name, not value; the two are equal here, so keep them
 * equal when adding a constant.
 */
@Serializable
enum class RegisterDeviceResult(val value: kotlin.String) {

    NO_ACCESS_TO_LOCATION("NO_ACCESS_TO_LOCATION"),

    INVALID_MAC_ADDRESS("INVALID_MAC_ADDRESS"),

    CHECK_CODE_MUST_BE_INCLUDED("CHECK_CODE_MUST_BE_INCLUDED"),

    INVALID_CHECK_CODE("INVALID_CHECK_CODE"),

    DEVICE_ALREADY_REGISTERED("DEVICE_ALREADY_REGISTERED"),

    SUCCESS("SUCCESS"),

    NOT_CONSUMER_DEVICE("NOT_CONSUMER_DEVICE"),

    MESSAGE_BROADCAST_FAILED("MESSAGE_BROADCAST_FAILED");

    /**
     * Returns [value] instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the enum to its string value.
         *
         * @param data The value representing the enum.
         * @return data.toString() The enum as a string, or null if data is not a RegisterDeviceResult.
         */
        fun encode(data: Any?): kotlin.String? =
            if (data is RegisterDeviceResult) {
                "$data"
            } else {
                null
            }

        /**
         * Converts a string to its enum value, ignoring case.
         *
         * @param data The enum as a string.
         * @return enum The value representing the enum, or null if unknown.
         */
        fun decode(data: Any?): RegisterDeviceResult? {
            data ?: return null
            // lowercase() uses the root locale, so "success" and "Success" both decode to SUCCESS
            // whatever the device language.
            val normalizedData = "$data".lowercase()
            RegisterDeviceResult.values().forEach { value ->
                if (data == value) {
                    return value
                }
                if (normalizedData == "$value".lowercase()) {
                    return value
                }
            }
            return null
        }
    }
}
