package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * kotlinx serialization writes the entry name, not value, so each entry name must stay equal to
 * its value string.
 */
@Serializable
@Suppress("NON_MEMBER_FUNCTION_NO_BODY")
enum class UserSelectedRadonUnit(val value: kotlin.String) {

    BQ("BQ"),

    PCI("PCI");

    /**
    * Override [toString()] to return [value] instead of the enum variable name.
    */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] if it is a [UserSelectedRadonUnit], null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is UserSelectedRadonUnit) "$data" else null

        /**
         * Returns the [UserSelectedRadonUnit] matching [data] (case-insensitive on its value), null otherwise.
         */
        fun decode(data: kotlin.Any?): UserSelectedRadonUnit? = data?.let {
            val normalizedData = "$it".lowercase()
            // A unit instance matches itself directly; anything else is compared through its
            // string form.
            values().firstOrNull { unit ->
                it == unit || normalizedData == "$unit".lowercase()
            }
        }
    }
}
