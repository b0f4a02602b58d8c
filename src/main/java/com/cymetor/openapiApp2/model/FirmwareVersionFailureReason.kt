package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwareVersionFailureReason(val value: String) {
    @SerialName(value = "FIRMWARE_NOT_FOUND")
    FIRMWARE_NOT_FOUND("FIRMWARE_NOT_FOUND");

    /**
     * encode relies on this returning the serialized name rather than a different label.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is FirmwareVersionFailureReason) "$data" else null

        /**
         * Returns a valid [FirmwareVersionFailureReason] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): FirmwareVersionFailureReason? = data?.let {
            val normalizedData = "$it".lowercase()
            // Matching ignores case, so "firmware_not_found" gives FIRMWARE_NOT_FOUND; null or
            // unmatched input gives null.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
