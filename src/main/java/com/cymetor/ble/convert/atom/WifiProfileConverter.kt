/*
 * Serializes a WifiProfile into one comma-separated line: quoted SSID, an empty field, the
 * security keyword, the quoted password or nothing, three empty fields, then a fixed channel.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiSecurityType

internal fun WifiProfile.asString(): String {
	val ssid = "\"${ssid}\""
	val security = encode(securityType)
	// An empty password leaves its field blank instead of holding two quotes.
	val password = if (password.isEmpty()) "" else "\"${password}\""
	val channel = 15
	return "${ssid},," +
			"${security}," +
			"${password}," +
			",,,${channel}"
}

private fun encode(securityType: WifiSecurityType): String = when (securityType) {
	WifiSecurityType.OPEN -> "OPEN"
	WifiSecurityType.WEP -> "WEP"
	WifiSecurityType.WPA_WPA2 -> "WPA_WPA2"
	WifiSecurityType.WPA2_WPA3 -> "WPA2"
	WifiSecurityType.WPA3 -> "WPA3"
}
