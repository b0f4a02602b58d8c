package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class RewardType(val value: kotlin.String) {

    SINGLE_SIDED("SINGLE_SIDED"),

    DOUBLE_SIDED("DOUBLE_SIDED");

    /**
     * Returns [value] instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the enum to its string value.
         *
         * @param data The value representing the enum.
         * @return data.toString() The enum as a string, or null if data is not a RewardType.
         */
        fun encode(data: Any?): kotlin.String? =
            if (data is RewardType) {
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
        fun decode(data: Any?): RewardType? {
            // Null input returns null, and so does text that matches no constant, such as
            // "single-sided".
            data ?: return null
            // Any object is turned into text through toString(), so a non-String whose text is
            // "double_sided" also decodes.
            val normalizedData = "$data".lowercase()
            RewardType.values().forEach { value ->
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
