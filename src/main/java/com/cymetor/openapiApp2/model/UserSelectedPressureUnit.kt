package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
@Suppress("NON_MEMBER_FUNCTION_NO_BODY")
enum class UserSelectedPressureUnit(val value: kotlin.String) {

    INHG("INHG"),

    HPA("HPA");

    /**
    * Override [toString()] to return [value] instead of the enum variable name.
    */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] if it is a [UserSelectedPressureUnit], null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is UserSelectedPressureUnit) "$data" else null

        /**
         * Returns the [UserSelectedPressureUnit] matching [data] (case-insensitive on its value), null otherwise.
         */
        fun decode(data: kotlin.Any?): UserSelectedPressureUnit? = data?.let {
            // Both sides are lowercased with lowercase(), which uses the root locale, so "hpa" or
            // "Hpa" returns HPA on any device language.
            val normalizedData = "$it".lowercase()
            // Unknown text such as "mbar" returns null instead of throwing.
            values().firstOrNull { unit ->
                it == unit || normalizedData == "$unit".lowercase()
            }
        }
    }
}
