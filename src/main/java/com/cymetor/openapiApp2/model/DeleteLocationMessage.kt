/*
 * Holds the only message a location delete reports, with encode and decode mapping it to and from
 * its string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class DeleteLocationMessage(val value: String) {
    SUCCESS(value = "SUCCESS");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if(data is DeleteLocationMessage) data.toString() else null
        fun decode(data: Any?): DeleteLocationMessage? = data?.let {
            // Any casing of "success" decodes to SUCCESS; other input returns null.
            val upperCase = data.toString().lowercase()
            values().find { data == it || upperCase == it.toString().lowercase()}
        }
    }
}
