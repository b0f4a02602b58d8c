/*
 * Event type enum whose wire string drives serialization and toString, with lenient conversion
 * helpers.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AppEventType(val value: String) {
    @SerialName(value = "APP_EVENT")
    APP_EVENT("APP_EVENT");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = if (data is com.cymetor.openapiApp.model.AppEventType) "$data" else null

        /**
         * Matches by identity or by case-insensitive string, so "app_event" gives APP_EVENT; null
         * or no match yields null.
         */
        fun decode(data: Any?): AppEventType? = data?.let {
            val normalizedDecode = "$data".lowercase()
            values().firstOrNull { inst ->
                it == inst || normalizedDecode.equals("$inst".lowercase())
            }
        }
    }
}
