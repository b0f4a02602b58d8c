/*
 * Holds the two-letter text codes that upper-cased Wi-Fi region strings are compared against.
 */
package com.cymetor.ble.convert.atom

internal enum class AtomWifiRegion(val value: String) {
	EUROPE("EU"),
	UNITED_STATES("US"),
	JAPAN("JP"),
}
