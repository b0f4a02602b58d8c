/*
 * Wi-Fi credentials; the one-argument constructor builds an open profile with an empty password.
 */
package com.cymetor.ble.model

data class WifiProfile(
    val ssid: String,
    val password: String,
    val securityType: WifiSecurityType
) {
    init {
        if (password.isEmpty()) {
            WifiSecurityType.OPEN
        }
    }

    constructor(ssid: String): this(ssid, "", WifiSecurityType.OPEN)

    /**
     * Keeps the password out of printed output and shows only whether it is blank.
     */
    override fun toString(): String {
        val maskedPassword = if (password.isEmpty()) "(blank)" else "*****"
        return "WifiProfile{ssid=$ssid, password=$maskedPassword, securityType=$securityType}"
    }
}
