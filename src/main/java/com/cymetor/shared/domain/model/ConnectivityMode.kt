/*
 * Lists the connectivity modes and resolves loose input values to a mode.
 */
package com.cymetor.shared.domain.model

enum class ConnectivityMode(private val value: String) {
    BLE("BLE"),
    ETHERNET("ETHERNET"),
    SMARTLINK("SMARTLINK"),
    WIFI("WIFI"),
    UNKNOWN("UNKNOWN"),
    UNSUPPORTED("UNSUPPORTED");

    override fun toString(): String = value

    companion object {
        /**
         * An enum input is returned as is; any other input is turned into a string, uppercased and
         * matched by toString, so "wifi" gives WIFI and "lan" gives null.
         */
        fun fromOrNull(value: Any): ConnectivityMode? = when (value) {
            is ConnectivityMode -> value
            else -> value.toString().uppercase().let {
                values().firstOrNull { enum -> enum.toString() == it }
            }
        }

        /**
         * This works like fromOrNull but throws IllegalArgumentException, quoting the input, when
         * no mode matches.
         */
        fun from(value: Any): ConnectivityMode =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
