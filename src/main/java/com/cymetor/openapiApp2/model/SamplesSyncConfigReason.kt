/*
 * Defines failure reasons for sample sync configuration; the companion encodes a constant to its
 * string value and decodes any value back by exact or case-insensitive text match.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
* Values: UNSUPPORTED_PLATFORM
*/
@Serializable
enum class SamplesSyncConfigReason(val value: kotlin.String) {
    UNSUPPORTED_PLATFORM("UNSUPPORTED_PLATFORM");
    override fun toString(): String = value
    companion object {
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is SamplesSyncConfigReason) data.toString() else null
        fun decode(data: kotlin.Any?): SamplesSyncConfigReason? {
            var out: SamplesSyncConfigReason? = null
            if (data != null) {
                val testStr = data.toString().lowercase()
                values().forEach {
                    // Matches a constant directly, or by lowercased text, so
                    // "unsupported_platform" yields UNSUPPORTED_PLATFORM.
                    if (data == it || testStr == it.toString().lowercase()) {
                        out = it
                        return@forEach
                    }
                }
            }
            // Stays null for null input or no match.
            return out
        }
    }
}
