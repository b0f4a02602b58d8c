/*
 * Parses one Wi-Fi scan line into a WifiNetwork: the tokenizer cuts the text around its address
 * field, and the parser then reads SSID, channel and security by position.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.WifiNetwork
import com.cymetor.ble.model.WifiSecurityType

internal fun String.asWifiNetwork(): WifiNetwork {
	val splitValues = tokenizeWlanScan(this)
	// Index 4 is the third field after the address, and a shorter line throws
	// IndexOutOfBoundsException.
	val security = splitValues[4].uppercase()
	val securityType: WifiSecurityType = when (security) {
		"OPEN" -> WifiSecurityType.OPEN
		"WEP" -> WifiSecurityType.WEP
		"WPA" -> WifiSecurityType.WPA_WPA2
		"WPA2" -> WifiSecurityType.WPA_WPA2
		"WPA_WPA2" -> WifiSecurityType.WPA_WPA2
		"WPA2_WPA3" -> WifiSecurityType.WPA2_WPA3
		"WPA3" -> WifiSecurityType.WPA3
		else -> error("Security type $security not supported.")
	}
	val ssid = splitValues[0]
	// toInt throws NumberFormatException on a non-numeric channel.
	val channel = splitValues[2].toInt()
	return WifiNetwork(ssid, channel, securityType)
}

// Splits a "+wlanscan:" line into ssid, the BSSID and the remaining comma-separated fields.
private fun tokenizeWlanScan(raw: String): List<String> {
	val stripped = raw.drop("+wlanscan:".length)

	// Matches six bytes, each written as 0x plus one or two hex digits, joined by ':' or '-', with
	// a comma on each side.
	val scanPattern = Regex(",((0x\\p{XDigit}\\p{XDigit}|0x\\p{XDigit})[:-]){5}(0x\\p{XDigit}\\p{XDigit}|0x\\p{XDigit}),")
	val match = scanPattern.find(stripped) ?: error("String $stripped does not match expected pattern ${scanPattern.pattern}")

	val ssid = stripped.substring(0, match.range.first)
	check(ssid.isNotEmpty()) { "ssid not found" }
	val scan = stripped.substring(match.range).trim { it == ',' }

	val splitString = stripped.substring(match.range.last + 1).split(",")

	val splitValues = splitString.map { it.trim { c -> c == '\r' }.trim { c -> c == '\n' } }

	return listOf(ssid, scan) + splitValues
}
