package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Indoor Air Quality rating.
 *
 * Values: good,poor,fair,unknown
 */
@Serializable
enum class IaqRating(val value: kotlin.String) {
    /**
     * Because toString returns value, encode yields "good", not "GOOD".
     */
    @SerialName(value = "good") GOOD("good"),
    @SerialName(value = "poor") POOR("poor"),
    @SerialName(value = "fair") FAIR("fair"),
    @SerialName(value = "unknown") UNKNOWN("unknown");

    /**
     * Override [toString()] to return the serialized value instead of the enum variable name.
     */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is IaqRating) "$data" else null

        /**
         * Returns a valid [IaqRating] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): IaqRating? = data?.let {
            // Matching ignores case, so "GOOD" or "Good" decodes to GOOD. Any other input is
            // compared by its string form. Null or unmatched input yields null.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
