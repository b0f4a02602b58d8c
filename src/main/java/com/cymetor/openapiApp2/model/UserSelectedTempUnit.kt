package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
@Suppress("NON_MEMBER_FUNCTION_NO_BODY")
enum class UserSelectedTempUnit(val value: kotlin.String) {

    C("C"),

    F("F");

    /**
    * Override [toString()] to return [value] instead of the enum variable name.
    */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] if it is a [UserSelectedTempUnit], null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is UserSelectedTempUnit) "$data" else null

        /**
         * Returns the [UserSelectedTempUnit] matching [data] (case-insensitive on its value), null otherwise.
         */
        fun decode(data: kotlin.Any?): UserSelectedTempUnit? = data?.let {
            // "$it" turns any input into text first, so decode(F) and decode("f") both return F.
            val normalizedData = "$it".lowercase()
            // The first match wins; unknown text such as "K" returns null.
            values().firstOrNull { unit ->
                it == unit || normalizedData == "$unit".lowercase()
            }
        }
    }
}
