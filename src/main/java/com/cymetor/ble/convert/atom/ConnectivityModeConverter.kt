/*
 * Converts connectivity modes to and from single-bit integer codes, and decoding throws on any
 * other value.
 */
package com.cymetor.ble.convert.atom

import com.cymetor.ble.model.ConnectivityMode

/**
 * Only exact values match, so a combined value such as 0x03 throws IllegalStateException instead
 * of being split into bits.
 */
internal fun Int.asConnectivityMode(): ConnectivityMode =
	when (this) {
		NONE -> ConnectivityMode.NONE
		SMARTLINK -> ConnectivityMode.SMARTLINK
		WIFI -> ConnectivityMode.WIFI
		BLE -> ConnectivityMode.BLE
		else -> error("ConnectivityMode $this is not supported.")
	}

internal fun ConnectivityMode.asInt(): Int =
	when (this) {
		ConnectivityMode.BLE -> BLE
		ConnectivityMode.WIFI -> WIFI
		ConnectivityMode.SMARTLINK -> SMARTLINK
		ConnectivityMode.NONE -> NONE
	}

private const val NONE: Int = 0x00
private const val SMARTLINK: Int = 0x01
private const val WIFI: Int = 0x02
private const val BLE: Int = 0x04
