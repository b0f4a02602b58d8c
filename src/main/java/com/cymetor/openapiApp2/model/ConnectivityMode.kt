package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A connectivity mode of a device's network connection.
 *
 * Values: BLE,WIFI,SMARTLINK,ETHERNET,UNKNOWN,UNSUPPORTED
 */

@Serializable
enum class ConnectivityMode(val value: kotlin.String) {

    /**
     * Keep each SerialName equal to its value, since encode goes through toString.
     */
    @SerialName(value = "BLE") BLE("BLE"),
    @SerialName(value = "WIFI") WIFI("WIFI"),
    @SerialName(value = "SMARTLINK") SMARTLINK("SMARTLINK"),
    @SerialName(value = "ETHERNET") ETHERNET("ETHERNET"),
    @SerialName(value = "UNKNOWN") UNKNOWN("UNKNOWN"),
    @SerialName(value = "UNSUPPORTED") UNSUPPORTED("UNSUPPORTED");

    /**
     * Returns [value] instead of the enum constant name, so the serialized value is always
     * the one sent to the server.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is ConnectivityMode) "$data" else null

        /**
         * Returns a valid [ConnectivityMode] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): ConnectivityMode? = data?.let {
          // Lowercasing both sides makes matching case-insensitive, so "wifi" or "Wifi" decodes to
          // WIFI.
          val normalizedData = "$it".lowercase()
          // A constant passes through as-is; input matching no value yields null rather than an
          // error.
          values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
