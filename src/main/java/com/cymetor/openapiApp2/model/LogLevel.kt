/*
 * Serializable severity whose four entries carry their names as text, with helpers converting
 * entries to and from it.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable

enum class LogLevel(val value: String) {

    DEBUG(value = "DEBUG"),

    INFO(value = "INFO"),

    WARNING(value = "WARNING"),

    ERROR(value = "ERROR");

    override fun toString(): String = value

    companion object {
        /**
         * Gives the text via toString, or null for non-LogLevel input.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is LogLevel) "$data" else null

        // Matches the entry itself or its text form, ignoring case
        fun decode(data: kotlin.Any?): LogLevel? = data?.let { val normalizedData = "$it".lowercase()
        // "warning" yields WARNING; unmatched input yields null.
        LogLevel.values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
        }}
    }

}
