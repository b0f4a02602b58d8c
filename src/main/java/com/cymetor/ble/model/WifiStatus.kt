/*
 * Enumerates Wi-Fi connection states, each of which prints as its readable label, such as "Passkey
 * error".
 */
package com.cymetor.ble.model

enum class WifiStatus(val value: String) {
    CONNECTED("Connected"),
    DISCONNECTED("Disconnected"),
    PASSKEY_ERROR("Passkey error"),
    NO_NETWORK("No network");

    override fun toString(): String {
        return value
    }
}
