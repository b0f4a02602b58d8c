package com.cymetor.ble.model

import com.cymetor.ble.asHexString

/**
 * Extensions for the MAC Address internal workings of the library.
 */

fun ByteArray.asMacAddressString(): String = this.joinToString(":") { it.asHexString("") }

// Takes bytes 7, 6, 5, 2, 1 and 0 of the raw data, in that order; bytes 3 and 4 are not part of the address.
fun ByteArray.asMacAddressByteArray(): ByteArray? {
    // Index 7 is read, so input shorter than 8 bytes yields null instead of throwing.
    if (size < 8) return null
    return byteArrayOf(this[7], this[6], this[5], this[2], this[1], this[0])
}
