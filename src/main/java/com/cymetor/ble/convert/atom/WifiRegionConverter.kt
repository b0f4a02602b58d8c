/*
 * Converts Wi-Fi region text to WifiRegion and back through the AtomWifiRegion codes.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.WifiRegion

/**
 * Matching ignores case, so "eu" gives EUROPE, and any other code throws IllegalStateException.
 */
internal fun String.asWifiRegion(): WifiRegion = when (this.uppercase()) {
	AtomWifiRegion.EUROPE.value -> WifiRegion.EUROPE
	AtomWifiRegion.UNITED_STATES.value -> WifiRegion.UNITED_STATES
	AtomWifiRegion.JAPAN.value -> WifiRegion.JAPAN
	else -> error("WifiRegion $this is not supported.")
}

internal fun WifiRegion.asAtomWifiRegion(): AtomWifiRegion = when (this) {
	WifiRegion.EUROPE -> AtomWifiRegion.EUROPE
	WifiRegion.UNITED_STATES -> AtomWifiRegion.UNITED_STATES
	WifiRegion.JAPAN -> AtomWifiRegion.JAPAN
}
