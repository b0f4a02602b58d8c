/*
 * Lists the failure reasons a firmware response can report, each holding its wire string. kotlinx
 * serialization reads and writes the SerialName text, while the companion's encode and decode
 * convert between these constants and plain strings outside that path.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwareFailureReason(val value: String) {
    @SerialName(value = "NOT_A_CONSUMER_DEVICE")
    NOT_A_CONSUMER_DEVICE("NOT_A_CONSUMER_DEVICE"),
    @SerialName(value = "NOT_MODIFIED")
    NOT_MODIFIED("NOT_MODIFIED"),
    @SerialName(value = "FIRMWARE_CHANNEL_NOT_FOUND")
    FIRMWARE_CHANNEL_NOT_FOUND("FIRMWARE_CHANNEL_NOT_FOUND");

    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is FirmwareFailureReason) "$data" else null

        /**
         * Returns a valid [FirmwareFailureReason] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): FirmwareFailureReason? = data?.let {
            val normalizedData = "$it".lowercase()
            // Accepts the same constant or any string equal to its value ignoring case, so
            // "not_modified" decodes to NOT_MODIFIED. Unmatched or null input yields null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
