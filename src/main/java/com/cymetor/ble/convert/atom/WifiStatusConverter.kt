/*
 * Maps status codes 0 to 3 to WifiStatus and returns null for every other code.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.WifiStatus

internal fun Int.asWifiStatus(): WifiStatus? = when (this) {
	0 -> WifiStatus.DISCONNECTED
	1 -> WifiStatus.NO_NETWORK
	2 -> WifiStatus.CONNECTED
	3 -> WifiStatus.PASSKEY_ERROR
	else -> null
}
