/*
 * Lists account failure reasons, each serialized as its own string; encode turns only these
 * constants into text, and decode maps values back.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
enum class AccountsFailure (val value: String) {

    USER_DOES_NOT_EXIST("USER_DOES_NOT_EXIST"),

    INVALID_PAYLOAD("INVALID_PAYLOAD"),

    HAS_CONSUMER_ACCOUNT_ALREADY("HAS_CONSUMER_ACCOUNT_ALREADY");

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? = when (data) {
            is AccountsFailure-> data.toString()
            else -> null
        }

        // Matches by identity or by case-insensitive string value.
        fun decode(data: Any?): AccountsFailure? = data?.let {
            // Example: "invalid_payload" matches INVALID_PAYLOAD; input matching no constant
            // yields null.
            val normalizedValue = data.toString().lowercase()
            values().firstOrNull{ it ->
                data === it || normalizedValue == it.toString().lowercase()
            }
        }
    }

}
