package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: NO_ACTIVE_HUB,HAS_ACTIVE_HUB,NO_HUB_DEVICE
 */

@Serializable
enum class OutdatedSamplesReason(val value: kotlin.String) {

    /**
     * Each serial name equals its value, so encode and JSON give the same text.
     */
    @SerialName(value = "NO_ACTIVE_HUB") NO_ACTIVE_HUB("NO_ACTIVE_HUB"),

    @SerialName(value = "HAS_ACTIVE_HUB") HAS_ACTIVE_HUB("HAS_ACTIVE_HUB"),

    @SerialName(value = "NO_HUB_DEVICE") NO_HUB_DEVICE("NO_HUB_DEVICE");

    /**
     * Returns [value] instead of the enum constant name.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is OutdatedSamplesReason) "$data" else null

        /**
         * Returns a valid [OutdatedSamplesReason] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): OutdatedSamplesReason? = data?.let {
          val normalizedData = "$it".lowercase()
          // A constant matches itself; other input matches by its text ignoring case, so
          // "has_active_hub" gives HAS_ACTIVE_HUB. No match gives null.
          values().firstOrNull{ value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
