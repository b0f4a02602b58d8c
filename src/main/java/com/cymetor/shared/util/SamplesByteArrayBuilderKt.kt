/*
 * Splits a UShort into two bytes: 0x1234 gives 0x34, 0x12.
 */
package com.cymetor.shared.util

// Little-endian: low byte first.
internal fun UShort.toUByteArray(): UByteArray {
    val value = toInt()

    val byte1 = (value and 0xFF).toUByte()
    val byte2 = ((value and 0xFF00) shr 8).toUByte()

    return ubyteArrayOf(byte1, byte2)
}
