/*
 * Lists device availability states, each serialized as its own name, with encode and decode
 * converting between a constant and that string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class DeviceAvailability(val value: String) {
    SERIAL_NUMBER_AND_MAC_ONLY(value = "SERIAL_NUMBER_AND_MAC_ONLY"),
    CHECK_CODE_REQUIRED(value = "CHECK_CODE_REQUIRED"),
    SUPPORT_REQUIRED(value = "SUPPORT_REQUIRED");

    override fun toString(): String = value

    companion object {
        /**
         * Anything other than a DeviceAvailability, including null, encodes to null.
         */
        fun encode(data: Any?): String? = if(data is DeviceAvailability) data.toString() else null
        fun decode(data: Any?): DeviceAvailability? = data?.let {
            // Matching ignores case, so "support_required" decodes to SUPPORT_REQUIRED.
            val upperCase = data.toString().lowercase()
            values().find { data == it || upperCase == it.toString().lowercase()}
        }
    }
}
