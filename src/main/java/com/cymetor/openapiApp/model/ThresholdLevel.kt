/*
 * Threshold levels whose serial names and string values are identical, so JSON, toString, encode
 * and decode all use the same text.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("EnumEntryName", "UNUSED_PARAMETER")
enum class ThresholdLevel(val value: String) {

    @SerialName(value = "high")
    HIGH(value = "high"),
    @SerialName(value = "low")
    LOW(value = "low"),
    @SerialName(value = "normal")
    NORMAL(value = "normal"),
    @SerialName(value = "lowWarn")
    LOW_WARN(value = "lowWarn"),
    @SerialName(value = "highWarn")
    HIGH_WARN(value = "highWarn"),
    @SerialName(value = "unknown")
    UNKNOWN(value = "unknown");

    /**
     * Returns the wire text, e.g. HIGH_WARN gives "highWarn", which encode's string template
     * relies on.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Anything that is not a ThresholdLevel, including null, yields null.
         */
        fun encode(data: Any?): kotlin.String? = if (data is ThresholdLevel) "$data" else null

        fun decode(data: Any?): ThresholdLevel? = data?.let {
            val normalizedData = "$it".lowercase()
            // Matches an enum instance directly or by case-insensitive text, so "HIGHWARN" returns
            // HIGH_WARN; unmatched input returns null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
