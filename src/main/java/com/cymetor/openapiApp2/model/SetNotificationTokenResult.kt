package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class SetNotificationTokenResult(val value: kotlin.String) {

    SUCCESS("SUCCESS"),

    INVALID_CLIENT("INVALID_CLIENT");

    /**
    * Override [toString()] to avoid using the enum variable name as the value, and instead use
    * the actual [value].
    */
    override fun toString(): kotlin.String = value

    companion object {
        /**
        * Converts the provided [data] to a [String] on success, null otherwise.
        */
        fun encode(data: Any?): kotlin.String? = if (data is SetNotificationTokenResult) "$data" else null

        /**
        * Returns a valid [SetNotificationTokenResult] for [data], null otherwise.
        */
        fun decode(data: Any?): SetNotificationTokenResult? = data?.let {
          // Lowercasing both sides makes the match case-insensitive, so "success" decodes to
          // SUCCESS.
          val normalizedData = "$it".lowercase()
          // An enum constant passed in matches itself; anything unmatched yields null instead of
          // throwing.
          values().firstOrNull{ value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
