package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
@Suppress("NON_MEMBER_FUNCTION_NO_BODY")
enum class WifiRegion(val value: kotlin.String) {

    /**
     * UNSUPPORTED matches only its own value in any case, or the instance itself; decode returns
     * null for an unknown region, not UNSUPPORTED.
     */
    UNSUPPORTED("UNSUPPORTED"),

    EU("EU"),

    US("US"),

    JP("JP");

    /**
    * Override [toString()] to return [value] instead of the enum variable name.
    */
    override fun toString(): kotlin.String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] if it is a [WifiRegion], null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is WifiRegion) "$data" else null

        /**
         * Returns the [WifiRegion] matching [data] (case-insensitive on its value), null otherwise.
         */
        fun decode(data: kotlin.Any?): WifiRegion? = data?.let {
            val normalizedData = "$it".lowercase()
            // values() builds a new array on every call.
            values().firstOrNull { region ->
                it == region || normalizedData == "$region".lowercase()
            }
        }
    }
}
