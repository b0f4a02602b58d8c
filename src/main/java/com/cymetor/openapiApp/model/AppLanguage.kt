/*
 * Language codes as an enum whose lowercase code serves as serialized name and toString, with
 * lenient conversion helpers.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AppLanguage(val value: String) {
    @SerialName(value = "en")
    EN("en"),

    @SerialName(value = "de")
    DE("de");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if (data is com.cymetor.openapiApp.model.AppLanguage) "$data" else null

        /**
         * Compares lowercased strings, so "DE" and "de" both give DE; unknown input or null
         * returns null.
         */
        fun decode(data: Any?): AppLanguage? = data?.let {
            val normalizedDecode = "$data".lowercase()
            values().firstOrNull { inst ->
                it == inst || normalizedDecode.equals("$inst".lowercase())
            }
        }
    }
}
