package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable

enum class DeviceConfigurationFailureReason(val value: String) {

    ACTIVE_SEGMENT_GROUP_NOT_FOUND("ACTIVE_SEGMENT_GROUP_NOT_FOUND"),

    CONFIGURATION_NOT_FOUND("CONFIGURATION_NOT_FOUND"),

    COULD_NOT_DELETE_CONFIGURATION("COULD_NOT_DELETE_CONFIGURATION");

    /**
     * decode matches an entry or its value in any case; unknown or null input yields null.
     */
    companion object {

        /**
         * Converts [data] to its [String] value if it is a [DeviceConfigurationFailureReason], null otherwise.
         */
        fun encode(data: Any?): kotlin.String? = if (data is DeviceConfigurationFailureReason) "$data" else null

        /**
        * Returns the enum entry identified by [data] ignoring case.
        */
        fun decode(data: Any?): DeviceConfigurationFailureReason? = data?.toString()?.lowercase()?.let { value -> values().firstOrNull { it -> data == it || value == it.toString().lowercase() } }
    }
    /**
     * encode and decode rely on this returning the wire value.
     */
    override fun toString(): String = value
}
