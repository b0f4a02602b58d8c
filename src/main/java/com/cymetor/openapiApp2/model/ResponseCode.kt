package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class ResponseCode(val value: kotlin.String) {

    OK("OK"),

    FAILURE("FAILURE"),

    UNSUPPORTED("UNSUPPORTED");

    /**
     * Returns [value] instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the enum to its string value.
         *
         * @param data The value representing the enum.
         * @return data.toString() The enum as a string, or null if data is not a ResponseCode.
         */
        fun encode(data: Any?): kotlin.String? =
            if (data is ResponseCode) {
                "$data"
            } else {
                // Any other type, including a String such as "OK", encodes to null rather than
                // being passed through.
                null
            }

        /**
         * Converts a string to its enum value, ignoring case.
         *
         * @param data The enum as a string.
         * @return enum The value representing the enum, or null if unknown.
         */
        fun decode(data: Any?): ResponseCode? {
            data ?: return null
            val normalizedData = "$data".lowercase()
            // values() builds a new array on every call; at most one constant can match, because
            // the names differ by more than case.
            ResponseCode.values().forEach { value ->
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
