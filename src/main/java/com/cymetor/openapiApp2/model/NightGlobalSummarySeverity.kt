package com.cymetor.openapiApp2.model

import java.util.Locale

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NightGlobalSummarySeverity(val value:String) {
    @SerialName(value = "red")
    RED("red"),

    @SerialName(value = "yellow")
    YELLOW("yellow"),

    @SerialName(value = "green")
    GREEN("green");

    /**
     * Returns the wire value, so encode yields "red" rather than "RED".
     */
    override fun toString(): String = value

    companion object {
        /**
        * Converts the enum type defined as Any to the actual value defined in the enum type.
        */
        fun encode(data: Any?): kotlin.String? = if (data is NightGlobalSummarySeverity) "$data" else null

        /**
        * Converts the provided data to the enum type defined in the enum type if it matches an enum value.
        */
        fun decode(data: Any?): NightGlobalSummarySeverity? = data?.let {
            // Locale.ROOT keeps case-insensitive matching stable across device locales, so "RED"
            // and "Red" both decode to RED; unmatched input or null returns null.
            val normalizedData = "$it".lowercase(Locale.ROOT)
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase(Locale.ROOT)
            }
        }
    }
}
