package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Values: USER_ONBOARDING,VIEW_PLUS_ONBOARDING,VIEW_RADON_ONBOARDING,VIEW_POLLUTION_ONBOARDING
 */
@Serializable
enum class EventType(val value: kotlin.String) {

    /**
     * Keep each SerialName equal to its value so JSON names, toString and decode agree.
     */
    @SerialName(value = "USER_ONBOARDING")
    USER_ONBOARDING("USER_ONBOARDING"),

    @SerialName(value = "VIEW_PLUS_ONBOARDING")
    VIEW_PLUS_ONBOARDING("VIEW_PLUS_ONBOARDING"),

    @SerialName(value = "VIEW_RADON_ONBOARDING")
    VIEW_RADON_ONBOARDING("VIEW_RADON_ONBOARDING"),

    @SerialName(value = "VIEW_POLLUTION_ONBOARDING")
    VIEW_POLLUTION_ONBOARDING("VIEW_POLLUTION_ONBOARDING");

    /**
     * Returns [value] rather than the enum constant name.
     */
    override fun toString(): String = value

    companion object {
        /**
        * Converts the provided [data] to a [String] on success, null otherwise.
        */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is EventType) "$data" else null

        /**
        * Returns a valid [EventType] for [data], null otherwise.
        */
        fun decode(data: kotlin.Any?): EventType? = data?.let {
            // Compares against toString, which is value, ignoring case, so "user_onboarding"
            // yields USER_ONBOARDING; no match gives null.
            val normalizedData = "$it".lowercase()
            // An EventType instance passes through unchanged.
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
